/*
 * Collects a magnetic stripe card photo and an ID card photo for verification. Each upload stores
 * the server file path and starts server-side recognition, which fills in the card number field
 * and the ID number text. Submitting first checks that both images, the card number, the
 * recognized ID number and the phone are present. It then posts them, using the name from the ID
 * recognition result. On success it returns RESULT_OK to the caller and finishes.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import auth.service.ApiProvider
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.base.BaseActivity
import app.resource.request
import app.upload.photo.UploadPhotoPresenter
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.IdCardResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.auth_activity_magnetic_card_auth.*

class MagneticCardAuthActivity : BaseActivity() {

    // Server path from the most recent successful card upload. checkInput refuses to submit while
    // it is null or empty.
    private var cardImgPath: String? = null
    private var bankCardResult: BankCardResult? = null
    private var idCardImgPath: String? = null
    // Set by recognizeIdCard. Its name becomes the realname field, which is sent as an empty
    // string if recognition never succeeded.
    private var idCardResult: IdCardResult? = null
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_magnetic_card_auth)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "")
        initViews()
    }

    private fun initViews() {
        setUploadListeners()
    }

    private fun setUploadListeners() {
        // Each successful upload overwrites the stored path and runs recognition again, so the
        // fields reflect the latest photo. A failed upload leaves earlier values untouched.
        creditCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                cardImgPath = bean.filepath
                recognizeBankCard(bean.filepath)
            }

            override fun onUploadFailure() {}
        })
        frontCertIdCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                idCardImgPath = bean.filepath
                recognizeIdCard(bean.filepath)
            }

            override fun onUploadFailure() {}
        })
    }

    // checkInput acts as the gate. If the server reports failure, nothing changes and the user can
    // submit again.
    private fun submitAuth() {
        if (!checkInput()) return
        val params = HashMap<String, Any>()
        params["card_img"] = cardImgPath ?: ""
        params["card_no"] = etCreditCardNo.text.toString().trim()
        params["idcard_img"] = idCardImgPath ?: ""
        // The ID number is read from the text view filled by recognition, not typed by the user.
        params["idcard_no"] = tvIdCardNo.text.toString().trim()
        params["realname"] = idCardResult?.name ?: ""
        params["phone"] = etPhone.text.toString().trim()
        showLoading()
        val apiRequest = ApiProvider.getApi().submitTransCard(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult) {
                    setResult(Activity.RESULT_OK)
                    showToast("磁条卡认证成功")
                    finish()
                }
            }
        })
    }

    // Runs the checks in a fixed order and stops at the first missing item, showing one toast for
    // it. For example, with both images uploaded but the card number blank, only the card number
    // message appears.
    private fun checkInput(): Boolean {
        if (cardImgPath.isNullOrEmpty()) {
            showToast("未上传磁条卡图片")
            return false
        }
        if (etCreditCardNo.text.toString().trim().isEmpty()) {
            showToast("未填写磁条卡号")
            return false
        }
        if (idCardImgPath.isNullOrEmpty()) {
            showToast("未上传身份证号")
            return false
        }
        if (tvIdCardNo.text.toString().isEmpty()) {
            showToast("身份证号识别有误")
            return false
        }
        if (etPhone.text.toString().trim().isEmpty()) {
            showToast("未填写银行预留手机号")
            return false
        }
        return true
    }

    private fun recognizeBankCard(filepath: String) {
        val params = HashMap<String, Any>()
        params["filepath"] = filepath
        showLoadingText("识别中")
        val apiRequest = ApiProvider.getApi().recognizeBankCard(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult) {
                    bankCardResult = t.data
                    // Recognition pre-fills the editable card number, and the user can still
                    // correct it before submitting.
                    etCreditCardNo.setText(t.data.bankcardNo)
                }
            }
        })
    }

    // Requests recognition of the front side. Unlike recognizeBankCard, it shows no loading text
    // and builds its observer without the activity.
    fun recognizeIdCard(filePath: String) {
        val params = HashMap<String, Any>()
        params["filepath"] = filePath
        params["isFront"] = true
        val apiRequest = ApiProvider.getApi().recognizeIdCard(RequestBodyFactory.createRequestBody(params))
        request(apiRequest, this, object : BaseObserver<ResponseInfo<IdCardResult>>() {
            override fun onNext(t: ResponseInfo<IdCardResult>) {
                if (t.isSuccessResult) {
                    idCardResult = t.data
                    tvIdCardNo.text = t.data.idcard
                }
            }
        })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    // Every click except one on tvCode goes to submitAuth. Any other clickable view in this layout
    // that routes here will therefore submit.
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvCode -> return
        }
        submitAuth()
    }
}
