/*
 * Drives the first authentication step, which gathers ID card data, a face check and a business
 * region, then submits them. Each card photo upload returns a server file path, and that path is
 * sent for recognition. Recognition of the front fills the name, ID number and gender. Recognition
 * of the back fills the validity range. Saved place data and loadStepOne can prefill the region
 * and address. When Next is tapped, validateInput checks every collected value in a fixed order
 * before submitAuth posts them and broadcasts an AuthRecord through EventBus. The fragment expects
 * to be hosted by a BaseActivity, and by an AuthMainActivity when the server answers with code
 * 7000.
 */
package app.auth.step

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.model.AuthRecord
import auth.region.ZonePickerPresenter
import auth.service.ApiProvider as AuthNetWork
import com.galbevo.auth.R
import com.galbevo.auth.entity.IdCardResult
import com.galbevo.auth.entity.StepOne
import com.galbevo.auth.ui.AuthMainActivity
import com.galbevo.commonbusiness.entity.PlaceInfoBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import com.galbevo.face.task.OpenFaceTask
import app.base.BaseActivity
import app.base.BaseLoadingFragment
import app.base.task.TaskListener as OnFaceSuccessListener
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.request
import app.popup.WheelPickerDialog
import app.upload.photo.UploadPhotoPresenter
import app.util.ImageLoaderUtil
import app.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auth_fragment_auth_step_one.*
import org.greenrobot.eventbus.EventBus

/**
 * 认证第一步：身份证信息、人脸认证与所在地区
 *
 */
class StepOneFragment : BaseLoadingFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated, before setupListeners attaches the confirm listener to its
     * zonePickView.
     */
    private lateinit var mCityPickPopup: ZonePickerPresenter
    private var faceTask: OpenFaceTask? = null
    /**
     * The region can come from three places: the picker, saved place data or loadStepOne. The
     * city's code is sent as bizCityCode.
     */
    private var province: ZoneInfo? = null
    private var city: ZoneInfo? = null
    /**
     * Set to true by the face task. Reset to false by a new front-card recognition and restored by
     * loadStepOne. validateInput refuses to submit while it is false.
     */
    private var faceVerified: Boolean = false
    /**
     * Zero means no front card has been recognized yet, and validateInput rejects it.
     */
    private var gender: Int = 0 // 性别，识别为男时为100，否则为200
    private var idCardValidRange: String? = null // 有效期，由身份证背面识别获取

    /**
     * Holds the server file path, not the display URL. It is filled by the upload callback or by
     * loadStepOne.
     */
    private var frontImg: String? = null // 身份证正面图片路径
    private var backImg: String? = null // 身份证背面图片路径

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auth_fragment_auth_step_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter must exist before setupListeners runs, because the lateinit field is read
        // there.
        mCityPickPopup = ZonePickerPresenter(this)
        loadPlaceInfo()
        
        setupListeners()
    }

    private fun setupListeners() {
        tvNext.setOnClickListener(this)
        llFaceVerify.setOnClickListener(this)
        llZone.setOnClickListener(this)

        mCityPickPopup.zonePickView.confirmListener = object : WheelPickerDialog.OnConfirmListener {
            override fun onConfirm(pickValue: Int, pickLabel: Any?, secondValue: Int, secondLabel: Any?) {
                // The picker hands back labels as Any. This casts them to ZoneInfo and throws if a
                // label has another type.
                province = pickLabel as ZoneInfo
                city = secondLabel as ZoneInfo
                // Equal names show only once: province "A" with city "A" shows "A", while "A" with
                // "B" shows "AB".
                if (province?.name == city?.name) {
                    tvZone.text = city?.name
                } else {
                    tvZone.text = "${province?.name}${city?.name}"
                }
            }
        }

        val baseActivity = requireActivity() as BaseActivity
        // The cast assumes the host activity is a BaseActivity. Only success changes state;
        // failure and cancel leave faceVerified untouched.
        faceTask = OpenFaceTask(baseActivity, object : OnFaceSuccessListener {
            override fun onSuccess() {
                faceVerified = true
                tvVerify.text = "已认证"
            }

            override fun onFailure(succ: Boolean, e: Exception) {
            }

            override fun onCancel() {

            }
        })
        
        // 设置上传回调
        frontCertIdCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            // When the front photo upload succeeds, the returned path is stored and at once sent
            // for recognition as the front side.
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                frontImg = bean.filepath
                uploadIdCardImage(bean.filepath, true)
            }

            override fun onUploadFailure() {
            }
        })
        
        backCertIdCardView.controller.setCallback(object : UploadPhotoPresenter.UploadCallback {
            override fun onUploadSuccess(bean: UploadImgBackBean) {
                backImg = bean.filepath
                uploadIdCardImage(bean.filepath, false)
            }

            override fun onUploadFailure() {
            }
        })
    }

    /**
     * Parsing runs on the io scheduler and results arrive on the main thread, so views can be
     * updated. The try block only catches errors raised while subscribing. Stream errors go to
     * PlaceErrorHandler.
     */
    private fun loadPlaceInfo() {
        try {
            // 从 PreferenceUtils 获取地址信息
            Observable.create(PlaceInfoSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<PlaceInfoBean> {
                    override fun accept(bean: PlaceInfoBean) {
                        // With no saved street address, the address field falls back to the
                        // province and city names, or to empty text where those are missing.
                        if (bean.address.isNullOrEmpty()) {
                            etAddress.setText("${bean.prov?.name ?: ""}${bean.city?.name ?: ""}")
                        } else {
                            etAddress.setText(bean.address)
                        }
                        province = bean.prov
                        city = bean.city
                        tvZone.text = "${province?.name ?: ""}${city?.name ?: ""}"
                    }
                }, PlaceErrorHandler())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun submitAuth() {
        // A failed check has already shown its toast, so the method simply returns.
        if (!validateInput()) {
            return
        }

        val params = HashMap<String, Any>()
        params["idcardFrontImg"] = frontImg ?: ""
        params["idcardBackImg"] = backImg ?: ""
        params["realname"] = tvName.text.toString()
        params["idcardNo"] = tvIdCardNo.text.toString()
        params["idCardValidRange"] = idCardValidRange ?: ""
        params["gender"] = gender
        // Because validateInput rejects a null city, the fallback code 0 is never sent from this
        // path.
        params["bizCityCode"] = city?.code ?: 0
        params["address"] = etAddress.text.toString()

        showBlankLoading()
        
        AuthNetWork.getAuthApi().submitStep1(RequestBodyFactory.mapToRawBody(params))
            .request(this,object : BaseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    // On success, an AuthRecord titled with the recognized name is posted so that
                    // EventBus subscribers learn step one was submitted.
                    if (t.isSuccessResult) {
                        showToast("提交成功")
                        // 发送认证信息已提交的事件
                        val authRecord = AuthRecord(0, 0)
                        authRecord.setTitle(tvName.text.toString())
                        EventBus.getDefault().post(authRecord)
                    }
                    // Code 7000 is checked separately from the success flag. It rewrites the
                    // message and asks the hosting AuthMainActivity to recheck merchant status.
                    // The cast throws under any other host.
                    if(t.code== 7000) {
                        t.setMsg("认证状态变更")
                        (requireActivity() as AuthMainActivity).checkMerchantStatus()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast appears.
     * For example, with both images and a name present but no ID number, only the ID-number toast
     * shows.
     */
    private fun validateInput(): Boolean {
        if (frontImg.isNullOrEmpty()) {
            showToast("请上传身份证正面照")
            return false
        }
        if (backImg.isNullOrEmpty()) {
            showToast("请上传身份证反面照")
            return false
        }
        val name = tvName.text.toString()
        if (name.isEmpty()) {
            showToast("身份证姓名未正常识别")
            return false
        }

        // 身份证号
        val idNo = tvIdCardNo.text.toString()
        if (idNo.isEmpty()) {
            showToast("身份证号未正常识别")
            return false
        }

        // 验证性别
        if (gender == 0) {
            showToast("身份证未正常识别")
            return false
        }

        // 验证身份证有效期
        if (idCardValidRange.isNullOrEmpty()) {
            showToast("身份证号背面未正常识别")
            return false
        }

        if (!faceVerified) {
            showToast("请进行身份认证")
            return false
        }
        if (city == null) {
            showToast("请选择所在地区")
            return false
        }

        return true
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNext -> {
                submitAuth()
            }
            R.id.llFaceVerify -> {
                // 人脸识别
                if(!faceVerified){
                    // The task receives the currently recognized name and ID number before it
                    // starts. Once the face check has passed, tapping again does nothing.
                    faceTask?.let {
                        it.setUserInfo(tvName.text.toString(), tvIdCardNo.text.toString())
                    }
                    faceTask?.start()
                }
            }
            R.id.llZone -> {
                mCityPickPopup.showPicker()
            }
        }
    }

    /**
     * Sends an uploaded card image path for recognition, with a fixed type of 100. An unsuccessful
     * response leaves every field unchanged.
     */
    fun uploadIdCardImage(filePath: String, isFront: Boolean) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["filepath"] = filePath
        paramsMap["isFront"] = isFront
        paramsMap["type"] = 100
        AuthNetWork.getAuthApi().recognizeIdCard(RequestBodyFactory.mapToRawBody(paramsMap))
            .request(this, object : BaseObserver<ResponseInfo<IdCardResult>>() {
                override fun onNext(t: ResponseInfo<IdCardResult>) {
                    if (t.isSuccessResult) {
                        if (isFront) {
                            // A new front card changes the name and number the face task uses, so
                            // verification must be done again.
                            faceVerified = false
                            tvVerify.text = "未认证"
                            tvName.text = t.data.name
                            tvIdCardNo.text = t.data.idcard
                            // "男" maps to 100, and any other value, for example "女", maps to 200.
                            gender = if (t.data.sex == "男") 100 else 200
                        } else {
                            // Only the validity range is taken from the back side.
                            idCardValidRange= t.data.validDate
                        }
                    }
                }
            })
    }

    /**
     * 步骤数据回显
     *
     * @param stepOne 第一步认证信息，为空时不处理
     */
 
    fun loadStepOne(stepOne: StepOne?) {
        // A null stepOne is ignored. An exception thrown partway shows the refresh-failed toast,
        // but fields assigned before it stay set.
        if(stepOne != null) {
            try {
                // 加载身份证照片图片
                ImageLoaderUtil.loadImage(stepOne.idCardFrontUrl,frontCertIdCardView.photoView)
                ImageLoaderUtil.loadImage(stepOne.idCardBackUrl,backCertIdCardView.photoView)
                // The stored image paths are kept separately from the URLs used to display the
                // photos.
                backImg = stepOne.idCardBackImg
                frontImg = stepOne.idCardFrontImg
                idCardValidRange = stepOne.acctValidRange

                tvName.text = stepOne.realName
                tvIdCardNo.text = stepOne.idCardNo
                // This restores gender from the saved record's id, so validateInput sees it as
                // recognized when that id is non-zero.
                gender = stepOne.gender.id
                faceVerified = stepOne.biometricsFlag
                if (faceVerified) {
                    tvVerify.text = "已认证"
                } else {
                    tvVerify.text = "未认证"
                }
                city = stepOne.bizCity
                province = stepOne.bizProv
                tvZone.text = "${province?.name}${city?.name}"

                etAddress.setText(stepOne.addressDetail)
            } catch (e: Exception) {
                ToastUtils.showToast("刷新失败，请重新进入")
                e.printStackTrace()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): StepOneFragment {
            val fragment = StepOneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
