/*
 * Centered popup with a single button. Tapping knowView dismisses the popup and then uses ARouter
 * to open the route /app/main. The constructor finds tvKnow, turns off outside dismissal and binds
 * the listener last, after knowView has been assigned.
 */
package auth.region;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.auth.R;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

/**
 * 认证成功的弹框
 * 点击后跳转主页
 */
public final class AuthSuccessPopup extends BasePopupWindow {
    public final TextView knowView;

    public AuthSuccessPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Centers the popup; setOutSideDismiss(false) is applied alongside, though its effect is defined in the
        // popup library.
        setPopupGravity(Gravity.CENTER);
        View know = findViewById(R.id.tvKnow);
        Intrinsics.checkExpressionValueIsNotNull(know, "findViewById(R.id.tvKnow)");
        knowView = (TextView) know;
        setOutSideDismiss(false);
        bindListeners();
    }

    public final void bindListeners() {
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AuthSuccessPopup.this.dismiss();
                // Navigation runs after dismiss, so the popup is closed before /app/main opens; no
                // extras or flags are added to the route.
                ARouter.getInstance().build("/app/main").navigation();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.auth_unfreeze_auth_success_popup);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout…reeze_auth_success_popup)");
        return contentView;
    }
}
