/*
 * Shows a centered message popup built from a TipMsgBean, with an optional title, content text and
 * sure/cancel buttons. The constructor fixes center gravity and turns off dismissal by touching
 * outside. onCreateContentView inflates common_popup_msg_tip, and the other methods look views up
 * by id in it. Callers attach one click listener to both buttons through setSureCancelListener.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcLinearLayout;

public class MsgTipPopup extends razerdp.basepopup.BasePopupWindow {
    public MsgTipPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        initView();
    }

    public final void initView() {

    }

    public TextView getContentView(){
        return (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Both buttons share the same listener, so it must tell them apart by the clicked view's id
     * (ll_sure or ll_cancel).
     */
    public void setSureCancelListener(View.OnClickListener listener){
        findViewById(R.id.ll_sure).setOnClickListener(listener);
        findViewById(R.id.ll_cancel).setOnClickListener(listener);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_popup_msg_tip);
    }

    public void setContentGravity(int gravity){
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setGravity(gravity);
    }

    public void setTipMsg(TipMsgBean tipMsg){
        TextView tvTipTitle = (TextView) findViewById(R.id.tv_tip_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        LinearLayout llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        HcLinearLayout llSure = (HcLinearLayout) findViewById(R.id.ll_sure);
        TextView tvSure = (TextView) findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // An empty or null title hides the title row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(tipMsg.getTipTitle())) {
            tvTipTitle.setVisibility(View.GONE);
        } else {
            tvTipTitle.setVisibility(View.VISIBLE);
            tvTipTitle.setText(tipMsg.getTipTitle());
        }
        tvContent.setText(tipMsg.getTipContent());
        //是否显示取消按钮
        if (tipMsg.isNeedCancel()) {
            llCancel.setVisibility(View.VISIBLE);
        }else {
            // With the cancel button gone, the sure button gets rounded bottom corners of the dp_7
            // dimension, a white fill and a pressed color; updateBackground applies those settings
            // to the view.
            llCancel.setVisibility(View.GONE);
            llSure.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.dp_7));
            llSure.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.dp_7));
            llSure.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_bg_white));
            llSure.setPressSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_click_color));
            llSure.updateBackground();
        }
        //修改按钮文本
        if (!TextUtils.isEmpty(tipMsg.getTipSure())) {
            tvSure.setText(tipMsg.getTipSure());
        }
        if (!TextUtils.isEmpty(tipMsg.getTipCancel())) {
            tvCancel.setText(tipMsg.getTipCancel());
        }
        //返回键是否可关闭
        setBackPressEnable(tipMsg.isBackPressEnable());

    }


}
