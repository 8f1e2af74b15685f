package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view with the hc_* rounded background.
 */
public final class HcView extends View {
    public HcView(Context context) {
        this(context, null);
    }

    public HcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once from XML attributes. There is no way to change it later.
        new HcBackground(this, attrs).apply(this);
    }
}
