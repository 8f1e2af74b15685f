/*
 * Lets a merchant withdraw part of a balance, received in cents as the "balanceAmount" extra, to
 * the settlement card shown from the merchant info. The withdrawal rule is fetched at start, and
 * showWithdrawRule stores it and derives the withdrawable cap that the amount field's watcher
 * enforces. Tapping withdraw runs checkAmount and then showWithdrawConfirm, and only the popup's
 * confirm button calls submitWithdraw. Money lives as cents in Long fields and as yuan in the text
 * field.
 */
package com.galbevo.trade.ui.reward

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.merchant.MerchantManager
import app.network.BaseObserver
import app.network.RequestHelp
import app.popup.MsgTipPopup
import app.resource.request
import app.trade.api.TradeApiProvider as TradeNetWork
import app.trade.inject.activity.TradeBaseActivity
import app.util.DecimalInputFilter
import app.util.FormatUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.WithdrawRule
import kotlinx.android.synthetic.main.trade_activity_withdraw.*

class WithdrawActivity : TradeBaseActivity() {

    // 余额（分）
    private var balanceAmount: Long = 0

    //可提现余额（分）
    private var withdrawableAmount: Long = 0
    // Declared lateinit and not assigned in this class, so it must be set before onCreate reaches
    // initView. Otherwise the observe call throws UninitializedPropertyAccessException.
    lateinit var mAppCache: MerchantManager
    private lateinit var mMsgTipPopup: MsgTipPopup
    // Stays null until the rule request succeeds. While it is null, no confirmation popup is
    // shown, and checkAmount treats the minimum as zero.
    private var withdrawRule: WithdrawRule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_withdraw)
        initNavigationBar(true, "提现")
        initStatusBar(R.color.common_bg_white, true)
        initView()
    }

    private fun initView() {
        balanceAmount = intent.getLongExtra("balanceAmount", 0)
        mAppCache.merchantInfoLiveData.observe(this, Observer {
            tvBankName.text = it?.settleBankName
            tvBankCardNo.text = it?.settleCardNo
        })

        initMsgTipPopup()

        //加载提现规则
        loadWithdrawRule()

        //限制金额输入
        etAmount.filters = arrayOf<InputFilter>(DecimalInputFilter())
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(etAmount.text.toString())) {
                    // The entered yuan are truncated to cents, so 80.01 becomes 8001. Anything
                    // above the cap is replaced by the cap and the cursor moves to the end. Before
                    // the rule arrives the cap is 0, so every positive entry is replaced.
                    if (((etAmount.text.toString().toDouble() * 100).toInt()) > withdrawableAmount) {
                        etAmount.setText(FormatUtils.formatYuanFixed(withdrawableAmount))
                        etAmount.setSelection(etAmount.text.length)
                    }
                }
            }
        })
    }

    private fun initMsgTipPopup() {
        mMsgTipPopup = MsgTipPopup(mContext)
        mMsgTipPopup.setSureCancelListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_sure -> {
                        // This confirm button is the only place submitWithdraw is called.
                        submitWithdraw()
                        mMsgTipPopup.dismiss()
                    }
                    R.id.ll_cancel -> {
                        mMsgTipPopup.dismiss()
                    }
                }
            }
        })
    }


    /**
     * 显示提现规则
     */
    fun showWithdrawRule(withdrawRule: WithdrawRule) {
        this.withdrawRule = withdrawRule
        val lowF = FormatUtils.formatAmountYuanSuffix(withdrawRule.lowAmount)
        // Rates are fractions multiplied by 100 for display as percentages. lowAmount and tradeFee
        // are cents, as checkAmount and showWithdrawConfirm treat them.
        val rule = """
                提现规则：
                1、提现最低金额${lowF}；
                2、提现金额需要扣除${withdrawRule.manageRate * 100f}%的税点；
                3、提现手续费${FormatUtils.formatAmountYuanSuffix(withdrawRule.tradeFee)}/笔；
                4、每次可提现账户余额${withdrawRule.isCashAmount * 100f}%的金额；
                5、到账时间：当天${withdrawRule.beforeArrivalTime}前提现当天到账，${withdrawRule.beforeArrivalTime}后提现第二天到账，节假日顺延。
              """.trimIndent()
        tvRule.text = rule
        //设置可提现金额
        withdrawableAmount =
            Math.round(balanceAmount.toFloat() * withdrawRule.isCashAmount.toFloat()).toLong()
        // The cap is the balance times the cashable fraction, rounded to whole cents. For example,
        // a balance of 10000 with isCashAmount 0.8 gives 8000.
        tvRestAmount.text = FormatUtils.formatAmountYuanSuffix(withdrawableAmount)
    }

    /**
     * 加载提现规则
     */
    private fun loadWithdrawRule() {
        showLoading()
        request(
            TradeNetWork.getAuthApi().getMerCashConfig(
                RequestHelp.commonParams()
            ),
            this,
            object : BaseObserver<ResponseInfo<WithdrawRule>>(this) {
                override fun onNext(t: ResponseInfo<WithdrawRule>) {
                    // On a failed result, withdrawRule stays null and the cap stays 0.
                    if (t.isSuccessResult) {
                        showWithdrawRule(t.data)
                    }
                }
            })
    }


    fun onClick(v: View) {
        when (v.id) {
            R.id.tvChangeBankCard -> {
                //修改银行卡信息
                ARouter.getInstance().build("/auth/settlementCard").navigation()
            }
            R.id.tvAllWithdraw -> {
                etAmount.setText(FormatUtils.formatAmount(withdrawableAmount))
                etAmount.setSelection(etAmount.text.length)
            }
            R.id.tvWithdraw -> {
                if (checkAmount()) {
                    showWithdrawConfirm()
                }
            }
        }
    }

    private fun showWithdrawConfirm() {
        // The tax is rounded to whole cents and expressed in yuan: 100.00 at manageRate 0.006
        // gives round(60.0)/100 = 0.6. The net subtracts that tax and the fee converted from
        // cents, so a 200-cent fee leaves 97.40.
        withdrawRule?.also { rule ->
            val manageFee =
                Math.round(etAmount.text.toString().toDouble() * rule.manageRate * 100f)
                    .div(100.0)
            val resultAmount = etAmount.text.toString().toDouble() - manageFee - rule.tradeFee / 100.0
            val msgTip = TipMsgBean().apply {
                tipContent = """
                    申请提现金额：${etAmount.text}元
                    扣除税点：${manageFee}元
                    提现手续费：${FormatUtils.formatAmountYuanSuffix(rule.tradeFee)}
                    到账金额：${String.format("%.2f元", resultAmount)}
            """.trimIndent()
                tipSure = "确认提现"
            }
            mMsgTipPopup.setTipMsg(msgTip)
            mMsgTipPopup.showPopupWindow()
        }
    }

    /**
     * 校验提现金额
     */
    private fun checkAmount(): Boolean {
        // The rounded cent value is compared with the rule's minimum. With a 1000-cent minimum,
        // 9.99 gives 999 and is rejected. Elvis binds tighter than <, so a missing rule compares
        // against 0.
        if (TextUtils.isEmpty(etAmount.text.toString())) {
            showToast("请填写提现金额")
            return false
        } else if (Math.round(etAmount.text.toString().toDouble() * 100) < withdrawRule?.lowAmount ?: 0L) {
            showToast("不能小于最小提现金额")
            return false
        }
        return true
    }

    /**
     * 提交提现
     */
    fun submitWithdraw() {
        // Trimmed before parsing. The cent rounding below matches checkAmount's.
        val amount = etAmount.text.toString().trim()
        val map = HashMap<String, Any>()
        // The server takes the amount in cents, rounded to the cent.
        map["tradeAmount"] = Math.round(amount.toDouble() * 100)
        showLoading()
        request(TradeNetWork.getAuthApi().applyCash(RequestHelp.mapToRawBody(map)),
            this,
            object : BaseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    // This screen finishes, returning RESULT_OK, only on a successful result.
                    if (t.isSuccessResult) {
                        showToast("提现成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
    }


}
