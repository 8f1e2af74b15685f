/*
 * Binds VIP plan rows with the plan name, formatted price and an action label. The label reads
 * "renew now" when the current merchant info says a VIP was opened before, and "open now"
 * otherwise.
 */
package app.peltedor.adapter2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.SvipListBean;

import app.merchant.MerchantManager;
import app.util.FormatUtils;
import ui.adapter.EmptyStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SvipListAdapter extends EmptyStateAdapter<SvipListBean, BaseViewHolder> {

    public SvipListAdapter() {
        super(R.layout.item_svip_list);
    }

    /**
     * Reads the merchant manager's LiveData value on every call, so each row rebind reflects the
     * latest merchant info. With no info loaded yet it returns false.
     */
    public final boolean isHistoryOpenVip() {
        MerchantInfo info = (MerchantInfo) MerchantManager.Companion.getInstance().getMerchantInfoLiveData().getValue();
        return info != null ? info.isHistoryOpenVip() : false;
    }

    @Override
    public void convert(BaseViewHolder holder, SvipListBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");

        // String.valueOf turns a null name into the text "null" instead of failing.
        holder.setText(R.id.tvVipName, String.valueOf(item.getVipName()));
        holder.setText(R.id.tvAmount, FormatUtils.formatAmount(item.getVipPrice()));
        holder.setText(R.id.tvContinuation, isHistoryOpenVip() ? "立即续费" : "立即开通");
    }
}
