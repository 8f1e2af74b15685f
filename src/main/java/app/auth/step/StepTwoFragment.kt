/*
 * Runs the second authentication step, collecting a settlement bank card photo, its recognized
 * number and bank, an account-opening province and city, and an optional branch bank, then
 * submitting them. The upload callback stores the photo path and starts recognition, whose result
 * supplies the bank id used by both the branch screen and submit. The zone picker sets province
 * and city, and the branch screen returns a BranchBankInfo through onActivityResult. loadStepTwo
 * restores saved values into these same fields, rebuilding a BankCardResult so validation passes
 * without recognizing again.
 */
package app.auth.step

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.model.AuthRecord
import auth.region.ZonePickerPresenter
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
import com.galbevo.auth.entity.StepTwo
import com.galbevo.auth.ui.AuthMainActivity
import com.galbevo.auth.ui.BranchBankActivity
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import kotlinx.android.synthetic.main.auth_fragment_auth_step_two.*
import org.greenrobot.eventbus.EventBus

class StepTwoFragment : BaseLoadingFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated just before setupListeners reads it; any access before that throws
     * because it is lateinit.
     */
    private lateinit var mCityPickPopup: ZonePickerPresenter
    private var bankCardImage: String? = null
    private var province: ZoneInfo? = null
    private var city: ZoneInfo? = null
    private var bankCardResult: BankCardResult? = null
    private var branchBank: BranchBankInfo? = null

    /**
     * 上传照片后，识别银行卡信息
     */
    fun recognizeCard(filePath: String){
        val map = HashMap<String, Any>()
        map["filepath"] = filePath
        showLoading("识别中")
        val body = RequestBodyFactory.createRequestBody(map)
        val observable = ApiProvider.getApi().recognizeBankCard(body)
        // A failed recognition leaves the previous bankCardResult, number and bank name unchanged.
        request(observable, this, object : BaseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {
                    bankCardResult = t.data
                    etBankCardNo.setText(t.data.bankcardNo)
                    tvBankName.text = t.data.bankName
                }
            }
        })
    }

    fun showName(name: String){
        tvName.text = name
    }

    private fun setupListeners(){
        tvLastStep.setOnClickListener(this)
        llZone.setOnClickListener(this)
        llBranchBank.setOnClickListener(this)
        tvNextStep.setOnClickListener(this)

        // Both selected items are cast to ZoneInfo. When province and city names are equal only
        // the city is shown, so names X and X display X, while A and B display AB.
        mCityPickPopup.zonePickView.setConfirmListener { index1, item1, index2, item2 ->
            province = item1 as ZoneInfo
            city = item2 as ZoneInfo
            val provinceName = province!!.name
            val cityName = city!!.name
            if (provinceName.equals(cityName)) {
                tvZone.text = cityName
            } else {
                tvZone.text = "$provinceName$cityName"
            }
        }

        // Upload success records the path for submit and starts recognition; a failed upload keeps
        // any earlier bankCardImage.
        bankCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                bankCardImage = bean.filepath
                recognizeCard(bean.filepath)
            }

            override fun onUploadFailure() {}
        })
    }

    /**
     * 提交认证数据
     */
    private fun submit(){
        // validate shows its own message for the first missing item and returns false, so no
        // request is built.
        if (!validate()) {
            return
        }
        val map = HashMap<String, Any>()
        map["cardImg"] = bankCardImage ?: ""
        map["cardNo"] = etBankCardNo.text.toString()
        // The branch bank is optional and falls back to empty strings; bank and city fall back to
        // 0 only for the map's non-null type, since validate already required bankCardResult and
        // city.
        map["bank"] = bankCardResult?.bankId ?: 0
        map["cityCode"] = city?.code ?: 0
        map["zbankCode"] = branchBank?.zbankCode ?: ""
        map["zbankName"] = branchBank?.zbankName ?: ""
        showBlankLoading()
        val body = RequestBodyFactory.createRequestBody(map)
        val observable = ApiProvider.getApi().submitStep3(body)
        // Success posts an AuthRecord with 0 and 1 on the default EventBus instead of navigating
        // here. Code 7000 overwrites the message and asks the host, cast to AuthMainActivity, to
        // re-check merchant status.
        request(observable, this, object : BaseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult()) {
                    showToast("提交成功")
                    EventBus.getDefault().post(AuthRecord(0, 1))
                }

                if (t.code == 7000){
                    t.msg = "认证状态变更"
                    requireActivity().let {
                        (it as AuthMainActivity).checkMerchantStatus()
                    }
                }
            }
        })
    }

    /**
     * The check order decides which message appears: photo, recognition result, number, then city.
     * Province is never checked on its own.
     */
    private fun validate(): Boolean {
        if (bankCardImage.isNullOrEmpty()) {
            showToast("银行卡未上传")
            return false
        }
        if (bankCardResult == null) {
            showToast("银行卡未正常识别")
            return false
        }
        if (etBankCardNo.text.toString().isEmpty()) {
            showToast("银行卡号未填写")
            return false
        }
        if (city == null) {
            showToast("未选择开户地址")
            return false
        }
        return true
    }

    /**
     * 跳转到支行选择页面
     */
    private fun openBranchBank(){
        // The branch list needs a bank id, so a recognized or restored card is required; a missing
        // city does not block and is sent as 0.
        if (bankCardResult == null) {
            showToast("银行卡信息未填写")
            return
        }
        val intent = Intent(requireContext(), BranchBankActivity::class.java)
        intent.putExtra("bankId", bankCardResult?.bankId ?: 0L)
        intent.putExtra("cityCode", city?.code ?: 0L)
        startActivityForResult(intent, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 200 that carries data replaces branchBank, so
        // cancelling keeps the earlier choice.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            branchBank = data.getSerializableExtra("branchBank") as BranchBankInfo?
            tvBranchBank.text = branchBank?.zbankName
        }
    }

    /**
     * v is nullable here, so a null view gives a null id and matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvLastStep -> {
                EventBus.getDefault().post(AuthRecord(1, 1))
            }
            R.id.llZone -> {
                mCityPickPopup.showPicker()
            }
            R.id.llBranchBank -> {
                openBranchBank()
            }
            R.id.tvNextStep -> {
                submit()
            }
        }
    }

    companion object {
        fun newInstance() = StepTwoFragment().apply {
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
        return inflater.inflate(R.layout.auth_fragment_auth_step_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The picker must exist before setupListeners, which registers its confirm listener.
        mCityPickPopup = ZonePickerPresenter(this)
        setupListeners()
    }

    /**
     * 加载步骤二信息
     */
    fun loadStepTwo(two: StepTwo?){
        // Null input skips restoration entirely; exceptions, for example from views not yet
        // created, are caught and reported with a toast.
        if (two != null) {
            try {
                // 姓名
                tvName.text = two.realName

                // 照片
                bankCardImage = two.settleCardImg
                if (!two.settleCardUrl.isNullOrEmpty()) {
                    ImageLoaderUtil.loadImage(two.settleCardUrl, bankCardView.photoView)
                }

                // 银行卡号
                if (!two.settleCardNo.isNullOrEmpty()) {
                    // A BankCardResult is rebuilt from the saved bank, bank name and number, so
                    // validate and openBranchBank treat the card as recognized.
                    etBankCardNo.setText(two.settleCardNo)
                    tvBankName.text = two.bankName
                    bankCardResult = BankCardResult(two.bank, two.bankName, two.settleCardNo)
                }
                // City is only restored when the province also has a non-empty name, and the zone
                // text is set only when both are present.
                if (two.bankProv != null
                    && !two.bankProv?.name.isNullOrEmpty()) {
                    province = two.bankProv
                    if (two.bankCity != null
                        && !two.bankCity?.name.isNullOrEmpty()) {
                        city = two.bankCity
                        tvZone.text = "${province?.name}${city?.name}"
                    }
                }
                // Branch info is recreated from the saved name and code only when a name exists,
                // so submit sends them again unchanged.
                if (!two.zBankName.isNullOrEmpty()) {
                    branchBank = BranchBankInfo(zbankName = two.zBankName, zbankCode = two.zBankCode)
                    tvBranchBank.text = two.zBankName
                }
            } catch (e: Exception) {
                ToastUtils.showToast("刷新失败，请重新进入")
                e.printStackTrace()
            }
        }
    }
}
