package app.peltedor.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.widget.HcRelativeLayout
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.SvipListBean
import app.util.FormatUtils
import ui.adapter.EmptyStateAdapter

class SvipListAdapter : EmptyStateAdapter<SvipListBean, BaseViewHolder>(R.layout.item_svip_open_amount) {

    /**
     * -1 means no item is selected. It is compared with the holder's adapter position on each
     * bind.
     */
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: SvipListBean) {
        holder.setText(R.id.tvTitle, "" + item.vipName)
        val amount = FormatUtils.formatAmount(item.vipPrice)
        holder.setText(R.id.tvAmount, amount)
        // Selection state is set again on every bind because recycled holders keep the previous
        // item's look.
        updateItemState(holder, selectedPosition == holder.adapterPosition)
    }

    fun updateItemState(holder: BaseViewHolder, selected: Boolean) {
        val rlContent = holder.itemView as HcRelativeLayout
        if (selected) {
            // false shows the check mark.
            holder.setGone(R.id.ivSelect, false)
            rlContent.setStrokeColor(ContextCompat.getColor(context, R.color.core_blue_e89))
        } else {
            holder.setGone(R.id.ivSelect, true)
            rlContent.setStrokeColor(ContextCompat.getColor(context, R.color.core_light_gray))
        }
        // Needed so the new stroke colour is drawn.
        rlContent.refresh()
    }
}
