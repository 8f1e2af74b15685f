/*
 * Modal popup with one open button. Tapping it broadcasts an IndexedValueHolder on the default
 * EventBus and closes the popup, leaving any reaction to subscribers registered for that type.
 */
package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.holder.IndexedValueHolder;
import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class OpenVipTipPopup extends BasePopupWindow {
    public TextView openButton;

    public OpenVipTipPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        View openView = findViewById(2131297221);
        Intrinsics.checkExpressionValueIsNotNull(openView, "findViewById(R.id.tvOpen)");
        openButton = (TextView) openView;
        initListeners();
    }

    public final void initListeners() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The event goes out before the popup closes; EventBus.post hands it to the
                // subscribers registered for IndexedValueHolder.
                IndexedValueHolder holder = new IndexedValueHolder(1);
                holder.setValue(1);
                org.greenrobot.eventbus.EventBus.getDefault().post(holder);
                OpenVipTipPopup.this.dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(2131493115);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout.popup_open_vip_tip)");
        return contentView;
    }
}
