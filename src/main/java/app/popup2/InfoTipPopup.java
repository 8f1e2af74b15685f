/*
 * Centered tip popup with an HTML-capable message, a tips line and two buttons, exposed through
 * chainable setters. The constructor finds the four TextViews in the popup_complete_info_tip
 * layout and wires both buttons once. The button setters only store a label and a callback, and
 * the listeners read that callback when clicked, so the setters can run in any order after
 * construction. Neither button dismisses the popup itself; closing is left to the stored
 * callbacks.
 */
package app.popup2;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InfoTipPopup extends razerdp.basepopup.BasePopupWindow {

    public final TextView messageView;
    public final TextView completeView;
    public final TextView closeView;
    public final TextView tipsView;
    public Function0<Unit> completeCallback;
    public Function0<Unit> closeCallback;

    /**
     * Each listener reads its callback field when clicked instead of capturing it, so a later
     * setter call replaces the action; a null callback makes the click do nothing.
     */
    public final void bindClickListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (closeCallback != null) {
                    closeCallback.invoke();
                }
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (completeCallback != null) {
                    completeCallback.invoke();
                }
            }
        });
    }

    /**
     * 内容靠左对齐
     *
     * @return InfoTipPopup
     */
    public final InfoTipPopup alignLeft() {
        messageView.setGravity(Gravity.LEFT);
        return this;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_complete_info_tip);
        Intrinsics.checkExpressionValueIsNotNull(view, "createPopupById(R.layout.popup_complete_info_tip)");
        return view;
    }

    public final InfoTipPopup setMessageHtml(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");

        if (Build.VERSION.SDK_INT >= 24) {
            // API 24 and later use the flagged fromHtml overload; older releases only have the
            // single-argument form.
            messageView.setText(Html.fromHtml(string, 63));
        } else {
            messageView.setText(Html.fromHtml(string));
        }
        return this;
    }

    public final InfoTipPopup setTipsText(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");

        tipsView.setText(string);
        return this;
    }

    /**
     * Bit 1 of mask swaps text for a fixed default label, and bit 2 discards callback; marker is
     * ignored. For example, mask 1 with callback c shows the default label and keeps c, while mask
     * 3 shows the default label and wires no action.
     */
    public static InfoTipPopup setCompleteButton(InfoTipPopup popup, String text, Function0<Unit> callback, int mask, Object marker) {
        popup.setCompleteButton((mask & 1) != 0 ? "完善信息" : text,
                (mask & 2) != 0 ? (Function0<Unit>) null : callback);
        return popup;
    }

    public final InfoTipPopup setCompleteButton(Function0<Unit> callback) {
        // Passes mask 1, so the null text is replaced by the default label before the two-argument
        // overload checks it for null.
        return setCompleteButton(this, null, callback, 1, null);
    }

    public final InfoTipPopup setCompleteButton(String text, Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        completeView.setText(text);
        completeCallback = callback;
        return this;
    }


    /**
     * Follows the same mask rules as the complete-button helper, but uses the close button's own
     * default label.
     */
    public static InfoTipPopup setCloseButton(InfoTipPopup popup, String text, Function0<Unit> callback, int mask, Object marker) {
        popup.setCloseButton((mask & 1) != 0 ? "稍后完善" : text,
                (mask & 2) != 0 ? (Function0<Unit>) null : callback);
        return popup;
    }

    public final InfoTipPopup setCloseButton(Function0<Unit> callback) {
        return setCloseButton(this, null, callback, 1, null);
    }

    public final InfoTipPopup setCloseButton(String text, Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        closeCallback = callback;
        closeView.setText(text);
        return this;
    }

    public InfoTipPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The lookups depend on the content view from onCreateContentView being available once
        // super(context) returns. Each view is checked for null before it is cast to TextView.
        setPopupGravity(Gravity.CENTER);
        View message = findViewById(R.id.tvMessage);
        Intrinsics.checkExpressionValueIsNotNull(message, "findViewById(R.id.tvMessage)");
        messageView = (TextView) message;
        View complete = findViewById(R.id.rlComplete);
        Intrinsics.checkExpressionValueIsNotNull(complete, "findViewById(R.id.rlComplete)");
        completeView = (TextView) complete;
        View close = findViewById(R.id.rlClose);
        Intrinsics.checkExpressionValueIsNotNull(close, "findViewById(R.id.rlClose)");
        closeView = (TextView) close;
        View tips = findViewById(R.id.tvTips);
        Intrinsics.checkExpressionValueIsNotNull(tips, "findViewById(R.id.tvTips)");
        tipsView = (TextView) tips;
        bindClickListeners();
    }
}
