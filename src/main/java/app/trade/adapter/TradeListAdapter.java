/*
 * Fills one trade_item_trade_list row per trade with a description, a reformatted time, a status
 * colored by the success flag, a fee tag styled by trade mode, a VIP tag and the amount. Whether
 * the fee tag shows also depends on shared merchant state. That state is read from the
 * MerchantManager singleton's live data each time a row is bound, so rows bound before and after
 * it loads or changes can differ.
 */
package app.trade.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.TradeInfo;

import app.merchant.MerchantManager;
import ui.adapter.EmptyStateAdapter;
import app.util.DateUtils;
import app.util.FormatUtils;

/**
 * describe: 交易列表适配器
 */
public final class TradeListAdapter extends EmptyStateAdapter<TradeInfo, BaseViewHolder> {
    public TradeListAdapter() {
        super(R.layout.trade_item_trade_list);
    }

    @Override
    public void convert(BaseViewHolder holder, TradeInfo item) {
        CharSequence cardNum = item.getCardNum();
        // The card tail is appended only when a card number is present; for a null or empty one
        // the text ends after 消费 and a trailing space.
        holder.setText(R.id.tvDesc, item.getSettleType().getName() + ' ' + item.getChannel().getName() + "消费 " +
                ((cardNum == null || cardNum.length() == 0) ? "" : ("尾号" + item.getCardNum())));

        // createTime is turned into a string and parsed as yyyyMMddHHmmss, so a 14-digit value is
        // rewritten with dashes between date parts, a space, and colons between time parts.
        holder.setText(R.id.tvCreateTime, DateUtils.convertDateFormat(String.valueOf(item.getCreateTime()), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tvTradeStatus, item.getTransStatus().getName());
        HcTextView tvFeeTag = holder.getView(R.id.tvFeeTag);
        tvFeeTag.setText(item.getTransMode().getName());
        // The live data may still hold null before merchant info loads; then the tag is not hidden
        // here and the mode switch below decides.
        MerchantInfo merchantInfo = MerchantManager.Companion.getInstance().getMerchantInfoLiveData().getValue();
        // 商户三方状态为0时隐藏费率标签
        if (merchantInfo != null && merchantInfo.getTripartiteStatus() == 0) {
            tvFeeTag.setVisibility(View.GONE);
        } else {
            // Modes 100 and 200 each make the tag visible, set fill and text colors, then call
            // updateBackground so the new fill is repainted; any other mode leaves the tag
            // untouched.
            switch (item.getTransMode().getId()) {
                case 100:
                    tvFeeTag.setVisibility(View.VISIBLE);
                    tvFeeTag.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_24FA7372));
                    tvFeeTag.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFA7372));
                    tvFeeTag.updateBackground();
                    break;
                case 200:
                    tvFeeTag.setVisibility(View.VISIBLE);
                    tvFeeTag.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_26FAB61D));
                    tvFeeTag.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFAB61D));
                    tvFeeTag.updateBackground();
                    break;
                default:
                    break;
            }
        }

        // A success flag of 0 tints the status with the error color and 1 with the normal text
        // color; other values leave the color as it was.
        switch (item.isSuccess()) {
            case 0:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_error_color));
                break;
            case 1:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_text_color_one));
                break;
            default:
                break;
        }
        // The VIP tag is hidden for every trade that is not an SVIP trade.
        holder.setGone(R.id.tvVipTag, !item.isSVipTrans());
        holder.setText(R.id.tvAmount, FormatUtils.formatYuanCurrency(item.getAmount()));
    }
}
