/*
 * Binds each balance-detail entry to one row of trade_item_balance_list, and can page in more rows
 * through the load-more module. The list library calls convert once per row, which fills the
 * title, time, signed amount and SN remark.
 */
package app.trade.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.BalanceDetailBean;

import ui.adapter.EmptyStateAdapter;
import app.util.FormatUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * describe: 余额明细适配器
 */
public final class BalanceDetailAdapter extends EmptyStateAdapter<BalanceDetailBean, BaseViewHolder> implements LoadMoreModule {
    public BalanceDetailAdapter() {
        super(R.layout.trade_item_balance_list);
    }

    @Override
    public void convert(BaseViewHolder holder, BalanceDetailBean item) {
        holder.setText(R.id.tvTitle, item.getTitle().getName());

        holder.setText(R.id.tvTime, item.getCreateDate());

        // Only type 200 counts as a credit, with a plus sign and normal text color; every other
        // type, unknown ones included, gets a minus sign and the error color.
        if (item.getType() == 200) {
            holder.setText(R.id.tvAmount, "+" + FormatUtils.formatAmount(item.getTradeAmount()));
            holder.setTextColor(R.id.tvAmount, ContextCompat.getColor(getContext(), R.color.common_text_color_one));
        } else {
            holder.setText(R.id.tvAmount, "-" + FormatUtils.formatAmount(item.getTradeAmount()));
            holder.setTextColor(R.id.tvAmount, ContextCompat.getColor(getContext(), R.color.common_error_color));
        }

        // A null SN becomes empty, so the remark shows empty parentheses instead of the word null.
        String sn = item.getSn() == null ? "" : item.getSn();
        holder.setText(R.id.tvRemark, "备注:SN号(" + sn + ')');
    }
}
