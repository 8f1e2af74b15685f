/*
 * Popup that slides in vertically and lists every entry of AppConfig.environments as a tappable
 * row. A tap on a row clears all caches, saves that entry's URL under the "BASE_URL" preference
 * and closes the popup. The constructor builds the rows once, so entries added to the map later
 * are not shown until a new popup is created. A separate close view, handled by onClick, dismisses
 * without changing anything.
 */
package app.popup3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.resource.CacheCleaner;
import app.util.PrefsUtil;
import razerdp.basepopup.BasePopupWindow;

import java.util.Map;

public class BaseUrlPopup extends BasePopupWindow implements View.OnClickListener {
    @Override
    public Animation onCreateShowAnimation() {
        // Vertical translate from 1.0 to 0.0 over 500 ms; the dismiss animation runs the same
        // values in reverse.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 500);
    }

    // One row per configured environment; picking a row stores its base URL
    public final void initUrlList() {
        LinearLayout linearLayout = (LinearLayout) findViewById(2131296670);
        findViewById(2131296420).setOnClickListener(this);
        for (Map.Entry<String, String> entry : AppConfig.environments.entrySet()) {
            // Captured as finals so each row's listener keeps its own entry; rows appear in the
            // map's iteration order.
            final String name = entry.getKey();
            final String url = entry.getValue();
            TextView textView = new TextView(getContext());
            textView.setText(name);
            textView.setGravity(Gravity.CENTER);
            // Every row fills the width and takes its height from a dimension resource, whose
            // float value is truncated to whole pixels.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(2131165669)));
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Caches are cleared before the new URL is stored and before the popup closes.
                    CacheCleaner.clearAll();
                    PrefsUtil.putString("BASE_URL", url);
                    BaseUrlPopup.this.dismiss();
                }
            });
            linearLayout.addView(textView);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(2131493120);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == 2131296420) {
            dismiss();
        }
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 500);
    }

    public BaseUrlPopup(Context context) {
        super(context);
        setPopupGravity(80);
        initUrlList();
    }
}
