/*
 * Collects a credit card photo and card number for the merchant. It shows the merchant's real name
 * from the shared merchant cache. Each photo upload stores the file path and runs server
 * recognition, which pre-fills the card number. Submitting requires both the image path and a
 * number, posts them, and on success returns RESULT_OK and finishes.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import auth.service.ApiProvider
import app.auth.step.MerchantCardAuthActivityBase
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.merchant.MerchantManager
import app.resource.request
import app.upload.photo.UploadPhotoPresenter
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import kotlinx.android.synthetic.main.auth_activity_merchant_card_auth.*

class MerchantCardAuthActivity : MerchantCardAuthActivityBase() {

    private var cardImgPath: String? = null
    private var bankCardResult: BankCardResult? = null
    // Must be assigned before onCreate reaches observeMerchantInfo, because reading an
    // uninitialized lateinit property throws.
    lateinit var mAppCache: MerchantManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_merchant_card_auth)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "")
        observeMerchantInfo()
    }

    private fun observeMerchantInfo() {
        // With the activity as lifecycle owner, the name updates whenever the cached merchant info
        // changes while the screen is active. A null value leaves the field empty.
        mAppCache.merchantInfoLiveData.observe(this, Observer<MerchantInfo> {
            tvName.setText(it?.realName)
        })
        // Upload registration happens here, so it only takes effect because onCreate calls
        // observeMerchantInfo.
        initUploadListener()
    }

    private fun initUploadListener() {
        creditCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                cardImgPath = bean.filepath
                recognizeBankCard(bean.filepath)
            }

            override fun onUploadFailure() {}
        })
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tvSubmit -> submitCardAuth()
        }
    }

    // Checks the image first, then the number, and stops at the first one missing. Only these two
    // values are sent.
    private fun submitCardAuth() {
        if (cardImgPath.isNullOrEmpty()) {
            showToast("未上传信用卡照片")
            return
        }
        if (etCreditCardNo.text.toString().trim().isEmpty()) {
            showToast("未填写信用卡卡号")
            return
        }
        val params = HashMap<String, Any>()
        params["cardImg"] = cardImgPath ?: ""
        params["cardNo"] = etCreditCardNo.text.toString().trim()
        showLoading()
        val apiRequest = ApiProvider.getApi().submitCreditCard(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult) {
                    setResult(Activity.RESULT_OK)
                    showToast("认证成功")
                    finish()
                }
            }
        })
    }

    // Shows loading text while the server reads the uploaded card. On success it overwrites the
    // number field, replacing anything typed earlier.
    private fun recognizeBankCard(filepath: String) {
        val params = HashMap<String, Any>()
        params["filepath"] = filepath
        showLoadingText("识别中")
        val apiRequest = ApiProvider.getApi().recognizeBankCard(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult) {
                    bankCardResult = t.data
                    etCreditCardNo.setText(t.data.bankcardNo)
                }
            }
        })
    }
}
