package common.app.auth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankInfo

/**
 * The authenticated cards: the bank and the card number of each.
 */
class BankCardAdapter : BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.auth_item_bank_card), LoadMoreModule {
    /**
     * Both texts are set exactly as the entity holds them, with no formatting or masking of the
     * card number.
     */
    override fun convert(holder: BaseViewHolder, item: BankInfo) {
        holder.setText(R.id.tvBankName, item.bank)
        holder.setText(R.id.tvCardNo, item.cardNo)
    }
}
