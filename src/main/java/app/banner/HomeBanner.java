package app.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The home tab's banner, declared raw so the screen binds any adapter and listener to it.
 */
@SuppressWarnings("rawtypes")
public class HomeBanner extends Banner {
    public HomeBanner(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one used when this view is inflated from a layout file.
     */
    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
