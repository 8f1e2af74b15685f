package app.module.trade.ui.reward

import androidx.fragment.app.Fragment
import app.trade.adapter.BalanceDetailAdapter
import app.trade.api.TradeApiProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.trade.entity.BalanceDetailBean
import okhttp3.RequestBody

/**
 * Builds the balance-details tab of the rewards screen.
 */
class FragmentFactory {
    companion object {
        fun newInstance(): Fragment = BalanceDetailFragment()
    }
}

/**
 * The balance details: each income or withdrawal that moved the balance.
 */
class BalanceDetailFragment : PagedRecordFragment<BalanceDetailBean>() {
    /**
     * The cast narrows the adapter's declared type to what the paged base needs. It isn't checked
     * at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override val adapter = BalanceDetailAdapter() as BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>

    /**
     * The body carries the page number and page size that the base fragment built.
     */
    override fun page(body: RequestBody) = TradeApiProvider.getApi().getBalanceDetails(body)
}
