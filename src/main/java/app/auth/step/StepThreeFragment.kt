/*
 * Runs the third authentication step, where the user uploads a credit card photo, the server reads
 * the card number from it, and the photo path and number are submitted before a preview screen
 * opens. The upload callback stores the server path in cardImage and starts recognizeCard, which
 * fills the number field; submit later reads both. loadStepThree restores saved values into the
 * same fields. The preview's result decides whether the host activity finishes or step data is
 * reloaded.
 */
package app.auth.step

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.model.AuthRecord
import auth.service.ApiProvider
import app.resource.request
import app.upload.photo.UploadPhotoPresenter
import app.base.BaseLoadingFragment
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.util.ImageLoaderUtil
import app.util.ToastUtils
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.StepThree
import com.galbevo.auth.ui.AuthMainActivity
import com.galbevo.auth.ui.PreviewActivity
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import kotlinx.android.synthetic.main.auth_fragment_auth_step_three.*
import org.greenrobot.eventbus.EventBus

class StepThreeFragment : BaseLoadingFragment(), View.OnClickListener {

    /**
     * 信用卡照片
     */
    private var cardImage: String? = null

    /**
     * 信用卡识别结果
     */
    private var cardResult: BankCardResult? = null

    /**
     * 上传照片后，识别银行卡信息
     */
    private fun recognizeCard(filePath: String){
        // Sends the path returned by a successful upload, not a local file, so recognition only
        // runs after the upload callback fires.
        val map = HashMap<String, Any>()
        map["filepath"] = filePath
        showLoading("识别中")
        val body = RequestBodyFactory.createRequestBody(map)
        val observable = ApiProvider.getApi().recognizeBankCard(body)
        // On success the recognized number replaces the field's text; on a failed result both
        // cardResult and the field are cleared, so the number from an earlier photo does not
        // remain.
        request(observable, this, object : BaseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {
                    cardResult = t.data
                    etCreditCardNo.setText(t.data.bankcardNo)
                } else {
                    cardResult = null
                    etCreditCardNo.text = null
                }
            }
        })
    }

    fun showName(name: String){
        tvName.text = name
    }

    private fun setupListeners(){
        tvLastStep.setOnClickListener(this)
        tvPreview.setOnClickListener(this)

        // Upload success both records the path for submit and starts recognition; upload failure
        // leaves any earlier cardImage in place.
        creditCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                cardImage = bean.filepath
                recognizeCard(bean.filepath)
            }

            override fun onUploadFailure() {}
        })
    }

    /**
     * 提交认证数据
     */
    private fun submit(){
        // Checks run in order, so the photo message shows first when both are missing, and no
        // request is sent until both pass.
        if (cardImage.isNullOrEmpty()){
            showToast("请上传信用卡照片")
            return
        }
        if (etCreditCardNo.text.toString().isEmpty()){
            showToast("请填写信用卡号")
            return
        }
        showBlankLoading()
        val map = HashMap<String, Any>()
        map["cardImg"] = cardImage ?: ""
        map["cardNo"] = etCreditCardNo.text.toString()
        val body = RequestBodyFactory.createRequestBody(map)
        val observable = ApiProvider.getApi().submitCreditCard(body)
        // Success opens the preview with request code 100, which onActivityResult matches. Code
        // 7000 is handled separately: its message is overwritten and the host, cast to
        // AuthMainActivity, re-checks merchant status.
        request(observable, this, object : BaseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult()) {
                    showToast("提交预览")
                    val intent = Intent(context, PreviewActivity::class.java)
                    startActivityForResult(intent, 100)
                }

                if (t.code == 7000) {
                    t.msg = "认证状态变更"
                    requireActivity().let {
                        (it as AuthMainActivity).checkMerchantStatus()
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the preview started by submit is handled: RESULT_OK calls finishActivity, while any
        // other result, such as backing out, asks AuthMainActivity to reload step info with false.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                finishActivity()
            } else {
                if (activity is AuthMainActivity) {
                    (activity as AuthMainActivity).loadStepInfo(false)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvLastStep -> {
                // Going back is signalled by posting an AuthRecord with 1 and 2 on the default
                // EventBus instead of navigating here.
                EventBus.getDefault().post(AuthRecord(1, 2))
            }
            R.id.tvPreview -> {
                submit()
            }
        }
    }

    companion object {
        fun newInstance() = StepThreeFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.auth_fragment_auth_step_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListeners()
    }

    /**
     * 加载步骤三信息
     */
    fun loadStepThree(three: StepThree?){
        // A null step leaves every field unchanged; exceptions, for example from views not yet
        // created, are caught and shown as a toast.
        if (three != null) {
            try {
                // 姓名
                tvName.text = three.realName

                // 照片
                cardImage = three.creditCardImg
                // cardImage takes the saved path even without a display URL, so submit can pass
                // with the stored photo; the URL only drives the image view.
                if (!three.creditCardUrl.isNullOrEmpty()) {
                    ImageLoaderUtil.loadImage(three.creditCardUrl, creditCardView.photoView)
                }
                // 银行卡号
                if (!three.creditCardNo.isNullOrEmpty()) {
                    // The field is only overwritten when a saved number exists, so an empty saved
                    // value keeps what is already typed.
                    etCreditCardNo.setText(three.creditCardNo)
                }
            } catch (e: Exception) {
                ToastUtils.showToast("刷新失败，请重新进入")
                e.printStackTrace()
            }
        }
    }
}
