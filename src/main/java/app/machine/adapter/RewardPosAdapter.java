/*
 * Binds each reward POS entry into one list row: the device type name, the serial number after a
 * fixed label, and an activation label chosen by isAchieve().
 */
package app.machine.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.RewardPosInfo;

import ui.adapter.EmptyStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class RewardPosAdapter extends EmptyStateAdapter<RewardPosInfo, BaseViewHolder> {
    public RewardPosAdapter() {
        super(R.layout.machine_item_machine_act);
    }

    @Override
    public void convert(BaseViewHolder holder, RewardPosInfo item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");

        holder.setText(R.id.tvPosName, item.getDeviceType().getName());
        holder.setText(R.id.tvSn, "SN号：" + item.getSn());
        holder.setText(R.id.tvActiveStatus, item.isAchieve() ? "激活" : "未激活");
        // The arrow shows only for achieved entries and is hidden for all others.
        holder.setGone(R.id.ivArrow, !item.isAchieve());
    }
}
