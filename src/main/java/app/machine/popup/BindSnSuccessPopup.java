/*
 * Centered confirmation popup with one message and one button. Taps outside do not close it. The
 * button closes the popup, then runs the handler from the latest show call. The two-argument show
 * supplies the default button text and delegates to the three-argument form, which sets both
 * texts, stores the handler and displays the popup.
 */
package app.machine.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbevo.machine.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class BindSnSuccessPopup extends BasePopupWindow {

    public TextView messageView;
    public TextView confirmView;
    public Function0<Unit> onKnowCallback;

    public BindSnSuccessPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View infoView = findViewById(R.id.tvInfo);
        Intrinsics.checkExpressionValueIsNotNull(infoView, "findViewById(R.id.tvInfo)");
        messageView = (TextView) infoView;
        View knowView = findViewById(R.id.tvKnow);
        Intrinsics.checkExpressionValueIsNotNull(knowView, "findViewById(R.id.tvKnow)");
        confirmView = (TextView) knowView;

        setPopupGravity(17);
        setOutSideDismiss(false);

        bindListeners();
    }

    public final void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // dismiss runs before the handler, so the popup is already closing when the
                // handler acts, for example when it opens another popup or screen. A null handler
                // is skipped.
                dismiss();
                Function0<Unit> onKnowCallback;
                if ((onKnowCallback = BindSnSuccessPopup.this.onKnowCallback) != null) {
                    onKnowCallback.invoke();
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.machine_bind_sn_success_pupop);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout…ne_bind_sn_success_pupop)");
        return contentView;
    }

    /** Shows the default button text. */
    public final void show(String message, Function0<Unit> click) {
        show(message, "知道了", click);
    }

    /**
     * All three arguments are checked non-null. The handler replaces any earlier one, so a popup
     * reused for several messages reports only to its latest caller.
     */
    public final void show(String message, String btnText, Function0<Unit> click) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(btnText, "btnText");
        Intrinsics.checkParameterIsNotNull(click, "click");
        messageView.setText(message);
        confirmView.setText(btnText);
        this.onKnowCallback = click;
        showPopupWindow();
    }
}
