package app.module.trade.ui.reward

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.trade.adapter.WithdrawRecordAdapter
import app.trade.api.TradeApiProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.trade.entity.WithdrawRecordBean
import com.galbevo.trade.ui.reward.WithdrawDetailActivity
import okhttp3.RequestBody

/**
 * The withdrawal records; a row opens its detail by cashOrderNo.
 */
class WithdrawRecordFragment : PagedRecordFragment<WithdrawRecordBean>() {
    @Suppress("UNCHECKED_CAST")
    override val adapter = WithdrawRecordAdapter() as BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder>

    override fun page(body: RequestBody) = TradeApiProvider.getApi().getCashRecords(body)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base sets up the list and adapter first.
        super.onViewCreated(view, savedInstanceState)
        // Reads the bean at the tapped position, so the detail opened matches the row as currently
        // listed.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), WithdrawDetailActivity::class.java)
                .putExtra("cashOrderNo", adapter.data[position].cashOrderNo))
        }
    }

    companion object {
        fun newInstance() = WithdrawRecordFragment()
    }
}
