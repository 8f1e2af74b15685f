package com.galbevo.trade.ui.gathering

import android.os.Bundle
import android.widget.TextView
import app.base.BaseActivity
import app.util.DateUtils
import app.util.FormatUtils
import com.galbevo.trade.R
import com.galbevo.trade.entity.OrderQueryResult

/**
 * The outcome of a collection: the order it is given as the "result" extra.
 */
class GatheringResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_gathering_result)
        initNavigationBar(true, "收款结果")
        // result is null when the poll gave up with no order data.
        val result = intent.getSerializableExtra("result") as OrderQueryResult?
        findViewById<TextView>(R.id.tvResultStatus).text = when {
            result == null -> "收款结果未知，请到账本查询"
            // Status 200 is success. 300 means the poll ran out of time while the order was still
            // waiting. Any other status is a failure, with payMsg appended when present.
            result.orderStatus == SUCCESS -> "收款成功"
            result.orderStatus == QrcodeCollectFlow.PENDING -> "等待付款人支付"
            else -> "收款失败" + if (result.payMsg.isNullOrEmpty()) "" else "：" + result.payMsg
        }
        findViewById<TextView>(R.id.tvResultAmount).text = result?.let { FormatUtils.formatAmountYuanSuffix(it.amount) } ?: ""
        findViewById<TextView>(R.id.tvResultOrderNo).text = result?.let { "流水号：" + it.outTradeNo } ?: ""
        // paySuccessTime is parsed as yyyyMMddHHmmss. The line stays empty when there is no result
        // or no pay time.
        findViewById<TextView>(R.id.tvResultTime).text = result?.paySuccessTime?.let { "支付时间：" + DateUtils.convertDateFormat(it, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss") } ?: ""
        findViewById<TextView>(R.id.tvResultDone).setOnClickListener { finish() }
    }

    companion object {
        const val SUCCESS = 200
    }
}
