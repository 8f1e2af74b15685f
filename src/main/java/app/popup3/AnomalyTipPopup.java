/*
 * Shows a modal tip popup with two buttons: one only closes it, the other closes it and routes the
 * user to the account-unfreeze screen through ARouter. The constructor looks up both buttons in
 * the inflated content view, turns off dismissal by outside touch and then wires the listeners, so
 * the buttons must be found before initListeners runs.
 */
package app.popup3;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class AnomalyTipPopup extends BasePopupWindow {
    public final TextView knowButton;
    public final TextView goFreezeButton;

    public AnomalyTipPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View knowView = findViewById(2131297180);
        Intrinsics.checkExpressionValueIsNotNull(knowView, "findViewById(R.id.tvKnow)");
        knowButton = (TextView) knowView;
        View goFreezeView = findViewById(2131297171);
        Intrinsics.checkExpressionValueIsNotNull(goFreezeView, "findViewById(R.id.tvGoFreeze)");
        goFreezeButton = (TextView) goFreezeView;
        setPopupGravity(17);
        // With outside dismissal off, a tap beside the popup no longer closes it, which leaves the
        // two buttons as its in-layout way out.
        setOutSideDismiss(false);
        initListeners();
    }

    public final void initListeners() {
        // PopupWindow.setElevation exists only from API 21, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            PopupWindow popupWindow = getPopupWindow();
            Intrinsics.checkExpressionValueIsNotNull(popupWindow, "popupWindow");
            popupWindow.setElevation(100.0f);
        }
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnomalyTipPopup.this.dismiss();
            }
        });
        goFreezeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissing first means the popup is already closing when the routed screen
                // opens.
                AnomalyTipPopup.this.dismiss();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/unfreezeAccount").navigation();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131492917);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.anomaly_tip_popup)");
        return contentView;
    }
}
