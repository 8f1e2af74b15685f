/*
 * Modal popup whose only wired control is a button that closes it; outside touches are disabled.
 * The two views are found by field initialisers, which Java runs after super(context) returns and
 * before the rest of the constructor body, so initListeners can already use closeButton.
 */
package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class OpenSvipPayPopup extends BasePopupWindow {
    public final TextView titleView = (TextView) findViewById(2131297233);
    public final TextView closeButton = (TextView) findViewById(2131297180);

    public OpenSvipPayPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        setOutSideDismiss(false);
        initListeners();
    }

    public final void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OpenSvipPayPopup.this.dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131493083);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.open_svip_pay_popup)");
        return contentView;
    }
}
