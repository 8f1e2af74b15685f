/*
 * Binds each withdrawal record to a trade_item_withdraw_list row, with load-more support for
 * paging. convert sets the amount in yuan format, the status name tinted by status id, the
 * destination bank and card, and the creation date.
 */
package app.trade.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.WithdrawRecordBean;

import ui.adapter.EmptyStateAdapter;
import app.util.FormatUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * describe: 提现记录 适配器
 */
public final class WithdrawRecordAdapter extends EmptyStateAdapter<WithdrawRecordBean, BaseViewHolder> implements LoadMoreModule {
    public WithdrawRecordAdapter() {
        super(R.layout.trade_item_withdraw_list);
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawRecordBean item) {
        holder.setText(R.id.tvAmount, FormatUtils.formatYuanCurrency(item.getTradeAmount()));

        holder.setText(R.id.tvTradeStatus, item.getTradeStatus().getName());
        // Status ids 0, 1 and 2 map to the alert, error and right colors; any other id keeps
        // whatever color the view already had.
        switch (item.getTradeStatus().getId()) {
            case 0:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_alert_color));
                break;
            case 1:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_error_color));
                break;
            case 2:
                holder.setTextColor(R.id.tvTradeStatus, ContextCompat.getColor(getContext(), R.color.common_right_color));
                break;
            default:
                break;
        }

        // The bank line is 提现到, then the bank name, then the card number in full-width
        // parentheses; a null name or number appears as the text null.
        holder.setText(R.id.tvBank, "提现到" + item.getSettleBankName() + "（" + item.getSettleBankCardNo() + "）");

        holder.setText(R.id.tvTime, item.getCreateDate());
    }
}
