/*
 * Modal popup with a single bind button that routes to "/machine/bindSn" through ARouter and then
 * closes itself. The button is looked up right after super(context), and initListeners must run
 * after that lookup because it dereferences bindButton.
 */
package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class BindPosPopup extends BasePopupWindow {
    public TextView bindButton;

    public BindPosPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        View bindView = findViewById(2131297122);
        Intrinsics.checkExpressionValueIsNotNull(bindView, "findViewById(R.id.tvBind)");
        bindButton = (TextView) bindView;
        initListeners();
    }

    public final void initListeners() {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Navigation starts before dismiss here, the reverse of the order AnomalyTipPopup
                // uses.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/machine/bindSn").navigation();
                BindPosPopup.this.dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131493111);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.popup_bind_pos)");
        return contentView;
    }
}
