/*
 * Shows the used amount, the total limit and a usage bar for card and scan payments, each broken
 * down by month and by day. Loading starts in the constructor, and one request fills all four
 * groups from the same response. Nothing on screen changes when the result is unsuccessful. The
 * context must implement BaseView, because the request helper receives it cast to that type.
 */
package trade.ui.quota

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseView
import app.network.BaseObserver
import app.network.RequestHelp
import app.util.FormatUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.resource.request
import com.galbevo.trade.R
import com.galbevo.trade.entity.QuotaAmountInfo
import app.trade.api.TradeApiProvider as TradeNetWork
import razerdp.basepopup.BasePopupWindow

/** 交易限额弹窗，展示刷卡与扫码的日/月交易额度 */
class TradeQuotaPopup(context: Context) : BasePopupWindow(context) {

    private val tvMonthTrans: TextView = findViewById(R.id.tvMonthTrans)
    private val tvMonthTradeSum: TextView = findViewById(R.id.tvMonthTradeSum)
    private val tvTodayTrans: TextView = findViewById(R.id.tvTodayTrans)
    private val tvTodayTradeSum: TextView = findViewById(R.id.tvTodayTradeSum)
    private val tvScanMonthTrans: TextView = findViewById(R.id.tvScanMonthTrans)
    private val tvScanMonthTradeSum: TextView = findViewById(R.id.tvScanMonthTradeSum)
    private val tvScanTodayTrans: TextView = findViewById(R.id.tvScanTodayTrans)
    private val tvScanTodayTradeSum: TextView = findViewById(R.id.tvScanTodayTradeSum)
    private val hcMonthTradePer: View = findViewById(R.id.hcMonthTradePer)
    private val hcTodayTradePer: View = findViewById(R.id.hcTodayTradePer)
    private val hcScanMonthTradePer: View = findViewById(R.id.hcScanMonthTradePer)
    private val hcScanTodayTradePer: View = findViewById(R.id.hcScanTodayTradePer)

    init {
        // Runs at construction, so each new popup instance fetches fresh figures.
        loadQuota()
    }

    private fun loadQuota() {
        val source = TradeNetWork.getAuthApi().getTransCount(RequestHelp.commonParams())
        request(source = source, view = context as BaseView,
            observer = object : BaseObserver<ResponseInfo<QuotaAmountInfo>>() {
                override fun onNext(response: ResponseInfo<QuotaAmountInfo>) {
                    // Each of the four groups follows the same pattern. The used amount goes
                    // through formatAmountYuanSuffix, the total through formatWanDecimal, and the
                    // ratio is passed to setBarWeight.
                    if (response.isSuccessResult) {
                        tvMonthTrans.text = "已用: ${FormatUtils.formatAmountYuanSuffix(response.data.monthTrans)}"
                        tvMonthTradeSum.text = "月总额: ${FormatUtils.formatWanDecimal(response.data.monthTradeSum)}"
                        setBarWeight(hcMonthTradePer, response.data.monthTradePer)
                        tvTodayTrans.text = "已用: ${FormatUtils.formatAmountYuanSuffix(response.data.todayTrans)}"
                        tvTodayTradeSum.text = "日总额: ${FormatUtils.formatWanDecimal(response.data.todayTradeSum)}"
                        setBarWeight(hcTodayTradePer, response.data.todayTradePer)
                        tvScanMonthTrans.text = "已用: ${FormatUtils.formatAmountYuanSuffix(response.data.scanMonthTrans)}"
                        tvScanMonthTradeSum.text = "月总额: ${FormatUtils.formatWanDecimal(response.data.scanMonthTradeSum)}"
                        setBarWeight(hcScanMonthTradePer, response.data.scanMonthTradePer)
                        tvScanTodayTrans.text = "已用: ${FormatUtils.formatAmountYuanSuffix(response.data.scanTodayTrans)}"
                        tvScanTodayTradeSum.text = "日总额: ${FormatUtils.formatWanDecimal(response.data.scanTodayTradeSum)}"
                        setBarWeight(hcScanTodayTradePer, response.data.scanTodayTradePer)
                    }
                }
            })
    }

    /**
     * Sets the bar's layout weight from a usage ratio. The bar must sit in a LinearLayout, or the
     * cast throws. For example, 0.004 becomes 0.01, while 0 and 0.5 pass through unchanged as
     * floats.
     */
    fun setBarWeight(bar: View, ratio: Double) {
        val params = bar.layoutParams as LinearLayout.LayoutParams
        // 介于 0 与 0.01 之间的比例按最小权重 0.01 处理
        params.weight = if (ratio > 0 && ratio < 0.01) 0.01f else ratio.toFloat()
        // Reassigning the params makes the view lay out again with the new weight. Changing the
        // field alone does not request a layout.
        bar.layoutParams = params
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.trade_popup_quota)
    }
}
