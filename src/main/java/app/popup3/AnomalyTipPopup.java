package app.popup3;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import k.z.c.i_2;
import s.a.c;

/**
 * Centered warning popup that cannot be dismissed by tapping outside; it offers to close or go to
 * unfreezing the account.
 */
public final class AnomalyTipPopup extends c {
    public final TextView knowButton;
    public final TextView goFreezeButton;

    public AnomalyTipPopup(Context context) {
        super(context);
        i_2.d(context, "context");
        View knowView = b(2131297180);
        i_2.a(knowView, "findViewById(R.id.tvKnow)");
        knowButton = (TextView) knowView;
        View goFreezeView = b(2131297171);
        i_2.a(goFreezeView, "findViewById(R.id.tvGoFreeze)");
        goFreezeButton = (TextView) goFreezeView;
        e(17);
        c(false);
        initListeners();
    }

    public final void initListeners() {
        // Elevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            PopupWindow popupWindow = s();
            i_2.a(popupWindow, "popupWindow");
            popupWindow.setElevation(100.0f);
        }
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnomalyTipPopup.this.l();
            }
        });
        goFreezeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The popup closes before the route to the unfreeze screen starts.
                AnomalyTipPopup.this.l();
                h.b.a.a.e.a.b().a("/auth/unfreezeAccount").t();
            }
        });
    }

    @Override
    public View d() {
        View contentView = a(2131492917);
        i_2.a(contentView, "createPopupById(R.layout.anomaly_tip_popup)");
        return contentView;
    }
}
