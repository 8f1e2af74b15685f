/*
 * Lets a merchant replace their settlement bank card by collecting a card photo, the recognized
 * card details, a province and city, a branch bank and an SMS code, then posting them to the
 * card-change API. Values build up in the nullable fields as each step finishes: a finished upload
 * sets cardImagePath and calls recognizeBankCard, which sets bankCardResult; the zone picker sets
 * province and city; the branch screen's result sets branchBankInfo. The branch picker needs
 * bankCardResult and city first, and submit runs checkInput over every field before sending. The
 * countdown's Disposable is kept so onDestroy can stop it.
 */
package com.galbevo.auth.ui.settlement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.merchant.MerchantManager
import app.net.ApiClient as CommonNetWork
import app.resource.request
import app.upload.photo.UploadPhotoPresenter
import app.util.IntervalTimer
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import auth.inject.settlement.ModifyCardActivityBase
import auth.region.ZonePickerPresenter
import auth.service.ApiProvider as AuthNetWork
import com.galbevo.auth.ui.BranchBankActivity
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.auth_activity_modify_card.*

class ModifyCardActivity : ModifyCardActivityBase() {

    // Must be assigned before initData reads it, or the lateinit access throws.
    lateinit var mAppCache: MerchantManager
    // Created in initData; initListeners and onClick both use it, so initData must run first.
    private lateinit var mCityPickPopup: ZonePickerPresenter

    private var merchantInfo: MerchantInfo? = null
    private var province: ZoneInfo? = null
    private var city: ZoneInfo? = null
    // Set when the countdown subscribes; disposed at the last tick or in onDestroy.
    private var disposable: Disposable? = null
    private var cardImagePath: String? = null
    private var bankCardResult: BankCardResult? = null
    private var branchBankInfo: BranchBankInfo? = null

    //发送验证码
    private fun sendSmsCode() {
        val params: HashMap<String, Any> = HashMap()
        // A missing phone is sent as an empty string rather than leaving the key out.
        params["phone"] = merchantInfo?.phone ?: ""
        showLoading()
        request(
            CommonNetWork.getCommonApi().sendSmsCode(RequestBodyFactory.mapToRawBody(params)),
            this,
            observer = object : BaseObserver<ResponseInfo<Any>>(this) {
                override fun onNext(t: ResponseInfo<Any>) {
                    if (t.isSuccessResult()) {
                        // The button stays unclickable until the countdown's last tick, so a
                        // second send cannot start while it runs.
                        tvCode.isClickable = false
                        runCountdown()
                        showToast("短信发送成功")
                    }
                }
            })
    }

    private fun initData() {
        // Runs again on each new merchant info; a null value blanks both labels.
        mAppCache.getMerchantInfoLiveData().observe(this, {
            merchantInfo = it
            tvName.text = it?.realName
            tvPhone.text = it?.phone
        })

        mCityPickPopup = ZonePickerPresenter(this)

        initListeners()
    }

    //用户选择开户行
    private fun openBranchBankPicker() {
        if (bankCardResult == null) {
            showToast("银行卡信息未填写")
            return
        }

        if (city == null) {
            showToast("开户地址未选择")
            return
        }

        val intent = Intent(this, BranchBankActivity::class.java)
        intent.putExtra("bankId", bankCardResult?.bankId ?: 0L)
        intent.putExtra("cityCode", city?.code ?: 0L)
        // Request code 200 must match the check in onActivityResult.
        startActivityForResult(intent, 200)
    }

    private fun runCountdown() {
        IntervalTimer.subscribeInterval(1000, object : IntervalTimer.TickListener {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onTick(tick: Long) {
                if (tvCode != null) {
                    // Ticks come each 1000 ms, so at tick 15 the label shows 45.
                    tvCode.text = "重新发送(${60 - tick})"
                }
                if (tick == 60L) {
                    // The button is re-enabled only if onSubscribe stored the subscription.
                    disposable?.let {
                        tvCode.text = "重新发送"
                        it.dispose()
                        tvCode.isClickable = true
                    }
                }
            }
        })
    }

    private fun initListeners() {
        mCityPickPopup.zonePickView.setConfirmListener { _, provinceItem, _, cityItem ->
            province = provinceItem as ZoneInfo
            city = cityItem as ZoneInfo

            // When province and city share a name, it is shown once instead of twice.
            if (province!!.name == city!!.name) {
                tvZone.text = city!!.name
            } else {
                tvZone.text = province!!.name + city!!.name
            }
        }

        bankCardView.controller.setCallback(object :
            UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                // The path is stored before recognition runs, so if recognition then fails,
                // checkInput passes the upload check but stops at the recognition check.
                cardImagePath = bean.filepath
                //获取银行卡信息
                recognizeBankCard(bean.filepath)
            }
            override fun onUploadFailure() {
            }
        })
    }

    private fun submit() {
        if (!checkInput()) {
            return
        }

        // checkInput has already required bankCardResult, city and branchBankInfo to be non-null
        // and the number and code to be filled.
        val params: HashMap<String, Any> = hashMapOf()
        params["cardImg"] = cardImagePath ?: ""
        params["cardNo"] = etBankCardNo.text.toString().trim()
        params["bank"] = bankCardResult?.bankId ?: 0
        params["cityCode"] = city?.code ?: 0
        params["zbankCode"] = branchBankInfo?.zbankCode ?: 0  //支行code
        params["zbankName"] = branchBankInfo?.zbankName ?: "" //支行名称
        params["smsCode"] = etCode.text.toString().trim()
        showLoading()
        request(
            AuthNetWork.getAuthApi().modifySettleCard(RequestBodyFactory.mapToRawBody(params)),
            this,
            observer = object : BaseObserver<ResponseInfo<Any>>(this) {
                override fun onNext(t: ResponseInfo<Any>) {
                    if (t.isSuccessResult()) {
                        // Asks the shared manager to reload merchant info before this screen
                        // closes.
                        MerchantManager.getInstance().requestMerchantInfo()
                        showToast("修改成功")
                        finish()
                    }
                }
            })
    }

    private fun checkInput(): Boolean {
        // Checks follow the screen's steps and stop at the first failure, showing its message;
        // only when all pass does submit go on.
        return when {
            cardImagePath.isNullOrEmpty() -> {
                showToast("银行卡未上传")
                false
            }

            bankCardResult == null -> {
                showToast("银行卡未正常识别")
                false
            }

            // The card number is tested trimmed, as submit sends it.
            etBankCardNo.text.toString().trim().isEmpty() -> {
                showToast("银行卡号未填写")
                false
            }
            city == null -> {
                showToast("未选择开户地址")
                false
            }

            branchBankInfo == null -> {
                showToast("未选择开户支行")
                false
            }

            etCode.text.toString().isEmpty() -> {
                showToast("未填写短信验证码")
                false
            }

            else -> true
        }
    }

    fun recognizeBankCard(filePath: String) {
        val params: HashMap<String, Any> = hashMapOf()
        params["filepath"] = filePath
        showLoadingText("识别中")
        // On success the result replaces bankCardResult and fills the number field, which the user
        // can still edit before submit; a failed response keeps the earlier result.
        request(
            AuthNetWork.getAuthApi().recognizeBankCard(RequestBodyFactory.mapToRawBody(params)),
            this,
            object : BaseObserver<ResponseInfo<BankCardResult>>(this) {
                override fun onNext(t: ResponseInfo<BankCardResult>) {
                    if (t.isSuccessResult()) {
                        bankCardResult = t.data
                        etBankCardNo.setText(t.data.bankcardNo)
                        tvBankName.text = t.data.bankName
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && null != data) {
            // The nullable cast means a missing extra clears branchBankInfo rather than throwing.
            branchBankInfo = data.getSerializableExtra("branchBank") as BranchBankInfo?
            tvBranchBank.text = branchBankInfo?.zbankName
        }
    }

    fun onClick(v: View) {
        // Ids with no case here are ignored.
        when (v.id) {
            R.id.llZone -> mCityPickPopup.showPicker()
            R.id.llBranchBank -> openBranchBankPicker()
            R.id.tvCode -> sendSmsCode()
            R.id.tvSubmit -> submit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_modify_card)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true)
        // initData runs after setContentView because it writes to views of that layout.
        initData()
    }

    override fun onDestroy() {
        // Stops a countdown that is still running so its ticks no longer reach this activity's
        // views.
        disposable?.let {
            it.dispose()
        }
        super.onDestroy()
    }
}
