package app.module.auth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.auth.R
import com.galbevo.commonbusiness.entity.BranchBankInfo

/**
 * The branch banks found by a search, one row each with the branch's full name.
 */
class BranchBankAdapter : BaseQuickAdapter<BranchBankInfo, BaseViewHolder>(R.layout.auth_item_branch_bank) {
    override fun convert(holder: BaseViewHolder, item: BranchBankInfo) {
        // Falls back to the short name when the full name is empty, so a branch without a full
        // name still shows its short one.
        holder.setText(R.id.tvBranchBankName, item.zbankFullName.ifEmpty { item.zbankName })
    }
}
