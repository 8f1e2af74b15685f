/*
 * Centered popup that reports a failure and offers ways forward. setReason stores the failure text
 * and shows it in reasonView, and tapping authAgainView only dismisses the popup. tipView shows a
 * fixed sentence with two tappable ranges: one opens OtherUnfreezeAccountActivity and the other
 * hands off to customer service through HelpClickSpan. The constructor first binds the three
 * TextViews by id, then sets gravity and outside dismissal, and attaches listeners last.
 */
package auth.region;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.auth.ui.unfreeze.OtherUnfreezeAccountActivity;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

/**
 * 认证失败的弹框
 * 显示失败原因，并提供其他解冻方式
 */
public final class AuthFailPopup extends BasePopupWindow {
    public final TextView reasonView;
    public final TextView authAgainView;
    public final TextView tipView;
    public String reason;

    public AuthFailPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        // Each lookup passes through a Kotlin not-null check, so a missing view id throws at
        // construction instead of on a later click.
        View failReason = findViewById(R.id.tvFailReason);
        Intrinsics.checkExpressionValueIsNotNull(failReason, "findViewById(R.id.tvFailReason)");
        reasonView = (TextView) failReason;
        View authAgain = findViewById(R.id.tvAuthAgain);
        Intrinsics.checkExpressionValueIsNotNull(authAgain, "findViewById(R.id.tvAuthAgain)");
        authAgainView = (TextView) authAgain;
        View authTip = findViewById(R.id.tvAuthTip);
        Intrinsics.checkExpressionValueIsNotNull(authTip, "findViewById(R.id.tvAuthTip)");
        tipView = (TextView) authTip;
        // Centers the popup; setOutSideDismiss(false) is applied alongside, though its effect is defined in the
        // popup library.
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        // Called last because it dereferences authAgainView and tipView, which are only assigned
        // above.
        bindListeners();
    }

    public final void bindListeners() {
        this.authAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AuthFailPopup.this.dismiss();
            }
        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span offsets below index into this text. Characters 13 to 18 ('其他解冻方式') open
        // OtherUnfreezeAccountActivity, and characters 20 to 23 ('联系客服') trigger HelpClickSpan.
        spannableStringBuilder.append("若多次无法完成认证，可查看其他解冻方式或联系客服");
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "widget");
                AuthFailPopup.this.getContext().startActivity(new Intent(AuthFailPopup.this.getContext(), OtherUnfreezeAccountActivity.class));
            }
        };

        // The offsets are character positions in the fixed tip text above and must follow any
        // change to it; the spans are exclusive at both ends.
        spannableStringBuilder.setSpan(clickableSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new HelpClickSpan(), 20, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tipView.setText(spannableStringBuilder);
        // Without LinkMovementMethod a TextView does not pass taps to its ClickableSpans, so
        // neither range would respond.
        this.tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.auth_unfreeze_auth_fail_popup);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout…unfreeze_auth_fail_popup)");
        return contentView;
    }

    /**
     * Keeps the text in the reason field and shows it in reasonView at once.
     */
    public final void setReason(String reason) {
        this.reason = reason;
        this.reasonView.setText(reason);
    }
}
