package app.popup2;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;

import k.s_2;
import k.z.b.a;
import k.z.c.i_2;

public final class InfoTipPopup extends s.a.c {

    public final TextView messageView;
    public final TextView completeView;
    public final TextView closeView;
    public final TextView tipsView;
    public a<s_2> completeCallback;
    public a<s_2> closeCallback;

    /**
     * Both buttons read the callback field when clicked, so callbacks set after construction still
     * take effect; a null callback makes the tap do nothing.
     */
    public final void bindClickListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (closeCallback != null) {
                    closeCallback.a();
                }
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (completeCallback != null) {
                    completeCallback.a();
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
        // Overrides the message gravity and returns this so calls can be chained.
        messageView.setGravity(Gravity.LEFT);
        return this;
    }

    @Override
    public View d() {
        View view = a(R.layout.popup_complete_info_tip);
        i_2.a(view, "createPopupById(R.layout.popup_complete_info_tip)");
        return view;
    }

    public final InfoTipPopup setMessageHtml(String string) {
        i_2.d(string, "string");

        // The two-argument fromHtml overload exists from API 24; older releases use the deprecated
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            messageView.setText(Html.fromHtml(string, 63));
        } else {
            messageView.setText(Html.fromHtml(string));
        }
        return this;
    }

    public final InfoTipPopup setTipsText(String string) {
        i_2.d(string, "string");

        tipsView.setText(string);
        return this;
    }

    /**
     * Default-argument helper: bit 1 of mask replaces text with "完善信息", bit 2 replaces callback
     * with null; marker is ignored. For example, mask 3 sets the default label and no callback.
     */
    public static InfoTipPopup setCompleteButton(InfoTipPopup popup, String text, a<s_2> callback, int mask, Object marker) {
        popup.setCompleteButton((mask & 1) != 0 ? "完善信息" : text,
                (mask & 2) != 0 ? (a) null : callback);
        return popup;
    }

    public final InfoTipPopup setCompleteButton(String text, a<s_2> callback) {
        i_2.d(text, "text");
        completeView.setText(text);
        completeCallback = callback;
        return this;
    }


    /**
     * Same mask rules as setCompleteButton, with "稍后完善" as the default label.
     */
    public static InfoTipPopup setCloseButton(InfoTipPopup popup, String text, a<s_2> callback, int mask, Object marker) {
        popup.setCloseButton((mask & 1) != 0 ? "稍后完善" : text,
                (mask & 2) != 0 ? (a) null : callback);
        return popup;
    }

    public final InfoTipPopup setCloseButton(String text, a<s_2> callback) {
        i_2.d(text, "text");
        closeCallback = callback;
        closeView.setText(text);
        return this;
    }

    /**
     * Centers the popup; the views must exist in popup_complete_info_tip or the casts below fail.
     */
    public InfoTipPopup(Context context) {
        super(context);
        i_2.d(context, "context");
        e(Gravity.CENTER);
        View message = b(R.id.tvMessage);
        i_2.a(message, "findViewById(R.id.tvMessage)");
        messageView = (TextView) message;
        View complete = b(R.id.rlComplete);
        i_2.a(complete, "findViewById(R.id.rlComplete)");
        completeView = (TextView) complete;
        View close = b(R.id.rlClose);
        i_2.a(close, "findViewById(R.id.rlClose)");
        closeView = (TextView) close;
        View tips = b(R.id.tvTips);
        i_2.a(tips, "findViewById(R.id.tvTips)");
        tipsView = (TextView) tips;
        bindClickListeners();
    }
}
