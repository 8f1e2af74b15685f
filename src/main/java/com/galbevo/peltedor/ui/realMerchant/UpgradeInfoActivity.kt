package com.galbevo.peltedor.ui.realMerchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.merchant.MerchantManager
import app.net.kss.KssNetWork
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.popup.WheelPickerDialog
import app.popup3.MccPicker
import app.resource.request
import app.upload.photo.UploadPhotoPresenter
import app.util.ImageLoaderUtil
import auth.region.ZonePickerPresenter
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.MerchantMccBean
import com.galbevo.peltedor.entity.MerchantUpInfoBean
import com.galbevo.peltedor.entity.MerthantEdtBean
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_upgrade_info.*

/**
 * 店面收银升级资料（/app/upgradeInfo）：营业认证识别后带着执照信息进入，或审核失败后修改时从
 * getMerchantEditInfo 回填；提交后进入店面收银状态页。
 */
class UpgradeInfoActivity : BaseActivity(), View.OnClickListener {

    // info collects picker choices and upload paths as they happen. The typed text is copied into
    // it only on submit.
    private val info = MerchantUpInfoBean()
    private lateinit var mccPicker: MccPicker
    private lateinit var zonePicker: ZonePickerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_info)
        initNavigationBar(true, "店面收银资料")
        mccPicker = MccPicker(this)
        // The chosen category arrives as the last value. Anything that is not a MerchantMccBean is
        // ignored, leaving the previous choice.
        mccPicker.pickerView.confirmListener = WheelPickerDialog.OnConfirmListener { _, _, _, mcc ->
            if (mcc is MerchantMccBean) {
                info.mccId = mcc.mcc
                tvMcc.text = mcc.name
            }
        }
        zonePicker = ZonePickerPresenter(this)
        zonePicker.zonePickView.confirmListener = WheelPickerDialog.OnConfirmListener { _, prov, _, city ->
            if (prov is ZoneInfo && city is ZoneInfo) {
                info.provCode = prov.code
                info.cityCode = city.code
                // Equal province and city names are shown once. For example, province "X" and city
                // "X" give "X", while "X" and "Y" give "XY".
                info.pcdAddr = if (prov.name == city.name) city.name else prov.name + city.name
                tvZone.text = info.pcdAddr
            }
        }
        tvMcc.setOnClickListener(this)
        tvZone.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        // Each upload view stores its server filepath in info on success. A failed upload keeps
        // the earlier value, so a photo restored by fill stays.
        onUpload(upLicense) { info.openPermitImg = it }
        onUpload(upIdFront) { info.oAcctFrontImg = it }
        onUpload(upIdBack) { info.oAcctBackImg = it }
        onUpload(upShopDoor) { info.shopDoorImg = it }
        onUpload(upInside) { info.otherImg = it }
        onUpload(upCounter) { info.checkoutCounterImg = it }
        onUpload(upSpecial) { info.specialPermitImg = it }
        // With the license extras present, nothing is loaded from the server. isSelf defaults to
        // true when its extra is missing.
        if (intent.hasExtra("licenseName")) {
            etLicenseName.setText(intent.getStringExtra("licenseName"))
            etLicenseRegNo.setText(intent.getStringExtra("licenseRegNo"))
            info.isSelf = intent.getBooleanExtra("isSelf", true)
        } else {
            loadEditInfo()
        }
    }

    private fun onUpload(view: UploadPhotoView, keep: (String) -> Unit) {
        view.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) = keep(bean.filepath)
            override fun onUploadFailure() {}
        })
    }

    private fun loadEditInfo() {
        val params = HashMap<String, Any>()
        // With no merchant info loaded yet, an empty merchantId is sent.
        params["merchantId"] = MerchantManager.getInstance().merchantInfoLiveData.value?.merchantId ?: ""
        KssNetWork.getKssApi().getMerchantEditInfo(RequestBodyFactory.mapToRawBody(params))
                .request(this, object : BaseObserver<ResponseInfo<MerthantEdtBean>>(this) {
                    override fun onNext(t: ResponseInfo<MerthantEdtBean>) {
                        if (t.isSuccessResult) {
                            fill(t.data)
                        }
                    }
                })
    }

    private fun fill(data: MerthantEdtBean) {
        etLicenseName.setText(data.licenseName)
        etLicenseRegNo.setText(data.licenseRegNo)
        etPersonName.setText(data.personName)
        etPersonAcctNo.setText(data.personAcctNo)
        etValidRange.setText(data.oPersonAccValidRange)
        etPersonPhone.setText(data.personPhone)
        etSpeAddr.setText(data.speAddr)
        tvMcc.text = data.mccName
        tvZone.text = data.pcdAddr
        // The pickers are not used here, so their values are set into info directly. The views
        // show mccName and pcdAddr, while info keeps the codes.
        info.isSelf = data.isSelf
        info.mccId = data.mccId
        info.provCode = data.provCode
        info.cityCode = data.cityCode
        info.pcdAddr = data.pcdAddr
        // The path is what gets submitted. The url is only used to display the image.
        info.openPermitImg = shown(upLicense, data.openPermitImg, data.openPermitUrl)
        info.oAcctFrontImg = shown(upIdFront, data.oAcctFrontImg, data.oAcctFrontUrl)
        info.oAcctBackImg = shown(upIdBack, data.oAcctBackImg, data.oAcctBackUrl)
        info.shopDoorImg = shown(upShopDoor, data.shopDoorImg, data.shopDoorUrl)
        info.otherImg = shown(upInside, data.otherImg, data.otherUrl)
        info.checkoutCounterImg = shown(upCounter, data.checkoutCounterImg, data.checkoutCounterUrl)
        info.specialPermitImg = shown(upSpecial, data.specialPermitImg, data.specialPermitUrl)
    }

    /** Shows an image submitted before and keeps its path, or null when there was none. */
    private fun shown(view: UploadPhotoView, path: String?, url: String?): String? {
        // An empty path counts as none, so missingField asks for that photo again.
        if (path.isNullOrEmpty()) {
            return null
        }
        ImageLoaderUtil.loadImage(url, view.photoView)
        view.showSuccess()
        return path
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvMcc -> mccPicker.showPicker()
            R.id.tvZone -> zonePicker.showPicker()
            R.id.tvSubmit -> submit()
        }
    }

    /** The first required field left empty, as the message shown for it, or null when all are given. */
    fun missingField(): String? = when {
        etLicenseName.text.isBlank() -> "请输入营业执照名称"
        etLicenseRegNo.text.isBlank() -> "请输入营业执照注册号"
        etPersonName.text.isBlank() -> "请输入法人姓名"
        etPersonAcctNo.text.isBlank() -> "请输入法人身份证号"
        info.mccId.isNullOrEmpty() -> "请选择经营类目"
        info.cityCode == null -> "请选择所在地区"
        etSpeAddr.text.isBlank() -> "请输入详细地址"
        info.openPermitImg == null -> "请上传营业执照照片"
        info.oAcctFrontImg == null -> "请上传法人身份证正面照"
        info.oAcctBackImg == null -> "请上传法人身份证反面照"
        info.shopDoorImg == null -> "请上传门店照"
        info.otherImg == null -> "请上传内景照"
        info.checkoutCounterImg == null -> "请上传收银台照"
        else -> null
    }

    private fun submit() {
        val missing = missingField()
        if (missing != null) {
            showToast(missing)
            return
        }
        info.licenseName = etLicenseName.text.toString()
        info.licenseRegNo = etLicenseRegNo.text.toString()
        info.personName = etPersonName.text.toString()
        info.personAcctNo = etPersonAcctNo.text.toString()
        info.oPersonAccValidRange = etValidRange.text.toString()
        info.personPhone = etPersonPhone.text.toString()
        info.speAddr = etSpeAddr.text.toString()
        // Gson turns info into a JSON tree, and each top-level field becomes one map entry holding
        // a JsonElement. Null fields are left out, because Gson skips nulls by default.
        val params = HashMap(Gson().toJsonTree(info).asJsonObject.entrySet().associate { it.key to it.value })
        showLoading()
        KssNetWork.getKssApi().submitUpgradeInfo(RequestBodyFactory.mapToRawBody(params))
                .request(this, object : BaseObserver<ResponseInfo<Any>>(this) {
                    override fun onNext(t: ResponseInfo<Any>) {
                        // Loading is hidden only when a response arrives.
                        hideLoading()
                        if (t.isSuccessResult) {
                            // Merchant info is refreshed before the status page opens, so other
                            // screens pick up the new submission state.
                            MerchantManager.getInstance().requestMerchantInfo()
                            startActivity(Intent(this@UpgradeInfoActivity, VerifyResultActivity::class.java))
                            finish()
                        }
                    }
                })
    }
}
