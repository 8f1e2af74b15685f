/*
 * Collects a merchant's business-license photo and turns it into license details for the upgrade
 * screen. After static resources load, the screen lists five required materials and shows HTML
 * tips. A picked photo goes through a chain of steps: onResult, onImagePicked, uploadLicenseImage
 * (upload off the main thread), startLicenseOcr (recognition request), then navigation to
 * /app/upgradeInfo and finish. Each step runs only when the previous response reports success.
 * Otherwise the chain stops without feedback from this class.
 */
package com.galbevo.peltedor.ui.realMerchant

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.util.DisplayUtils
import app.merchant.MerchantManager
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.resource.ImageUploader as UploadUtil
import app.resource.request
import app.popup2.PhotoSelectPopup
import app.peltedor.adapter.RealAuthInfoAdapter
import app.net.kss.KssNetWork
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.peltedor.R
import com.galbevo.peltedor.entity.BizLicenseOcrBean
import com.galbevo.peltedor.entity.RealAutherInfoBean
import com.lzy.imagepicker.bean.ImageItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_business_certification.*

class BusinessCertificationActivity : BaseActivity(), PhotoSelectPopup.ActivityResultListener {

    private lateinit var mSelectPhotoPopup: PhotoSelectPopup
    // Set from the static resource cache in onLoaded and null until then. It becomes the HTML tips
    // text.
    private var mTipsBean: StaticCommonBean? = null
    // Set in onLoaded and used for the description of the fifth list item.
    private var mSpecialRegionBean: StaticCommonBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_certification)
        initStatusBar(R.color.autumn_orange, true)
        initNavigationBar(true, "营业认证")
        initViews()
        initAuthItems()
    }

    private fun initViews() {
        rvReal.layoutManager = LinearLayoutManager(this)
        // This string-resource text is a placeholder. onLoaded replaces it with the HTML tips.
        tvRealTips.text = DisplayUtils.getStringRes(R.string.real_merchant_tips)
        // The popup must exist before upRealPhoto is tapped, which initViews ensures by creating
        // it just before attaching the listener.
        mSelectPhotoPopup = PhotoSelectPopup(this, false, true)
        mSelectPhotoPopup.setResultListener(this)
        upRealPhoto.setOnClickListener {
            mSelectPhotoPopup.showPopupWindow()
        }
    }

    private fun initAuthItems() {
        // mRealAutherInfos is only ever appended to. So each call of onLoaded adds another five
        // rows, and the list is built only inside this callback.
        StaticResourceLoader.requestResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(cache: StaticResourceCache) {
                mSpecialRegionBean = cache.specialArea
                mTipsBean = cache.upgradeTips
                // The order of these add calls is the display order of the rows.
                mRealAutherInfos.add(
                        RealAutherInfoBean(
                                R.mipmap.ic_base_shop_info,
                                "营业执照",
                                "原件或盖公章的复印件，如个体户无公章可以使用签名+手印代替公章"
                        )
                )
                mRealAutherInfos.add(
                        RealAutherInfoBean(
                                R.mipmap.ic_id_card,
                                "法人身份证",
                                "身份证彩色正反面"
                        )
                )
                mRealAutherInfos.add(
                        RealAutherInfoBean(
                                R.mipmap.ic_special,
                                "特许行业",
                                "需要提供经营许可证，原件或盖公章的复印件"
                        )
                )
                mRealAutherInfos.add(
                        RealAutherInfoBean(
                                R.mipmap.ic_info_door,
                                "门店经营场所照片",
                                "门店照、内景照、收银台照"
                        )
                )
                // The beans are set just above, also when the resources load asynchronously; a missing
                // special-area resource still gives the literal text "null".
                mRealAutherInfos.add(
                        RealAutherInfoBean(
                                R.mipmap.ic_info_area,
                                "特殊地区",
                                mSpecialRegionBean?.resValue.toString()
                        )
                )
                // The data is handed to the adapter before the adapter is attached, so the
                // RecyclerView gets the full list in one pass.
                adapter.setNewData(mRealAutherInfos)
                rvReal.adapter = adapter
                // When the tips resource is missing, this renders an empty string and clears the
                // placeholder set in initViews.
                tvRealTips.text =
                        HtmlCompat.fromHtml(mTipsBean?.resValue ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        })
    }

    // The adapter is created on its first use, which happens in onLoaded.
    private val adapter: RealAuthInfoAdapter by lazy {
        RealAuthInfoAdapter()
    }

    // Property initializers run in declaration order while the object is constructed, which is
    // before onCreate. So the list already exists when onLoaded adds to it, even though it is
    // declared lower down.
    private val mRealAutherInfos: MutableList<RealAutherInfoBean> = ArrayList()

    /**
     * 营业照片
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's result code 1004 (items chosen) is acted on. Every other code is
        // ignored without feedback.
        when (resultCode) {
            1004 -> {
                if (data != null) {
                    onImagePicked(data)
                } else {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 图片选择回调
     */
    private fun onImagePicked(data: Intent) {
        // Only the first selected image is used. An empty result returns without showing a loading
        // state.
        val images: ArrayList<ImageItem> = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        if (images.size == 0) {
            return
        }
        val uri = images[0].path
        uploadLicenseImage(uri)
    }

    /**
     * 上传营业执照
     * 上传成功会直接开始营业执照识别
     */
    private fun uploadLicenseImage(imgPath: String) {
        // Both onNext and onError call hideLoading below, so the loading state ends on either
        // outcome.
        showLoading()
        // The upload runs on the io scheduler. Results come back on the main thread, so the
        // callbacks can touch the loading view and start the next request.
        UploadUtil.uploadCompressed(imgPath, 2 * 1024 * 1024L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onError(e: Throwable) {
                        hideLoading()
                        super.onError(e)
                    }

                    override fun onNext(response: ResponseInfo<UploadImgBackBean>) {
                        hideLoading()
                        if (response.isSuccessResult) {
                            // The server's filepath, not a display uri, is what the recognition
                            // request expects as its input.
                            startLicenseOcr(response.data.filepath)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }
                })
    }


    /**
     * 营业执照识别
     */
    private fun startLicenseOcr(path: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["filepath"] = path
        // If the merchant-info LiveData has no value yet, an empty merchantId is sent instead of
        // skipping the request.
        hashMap["merchantId"] = MerchantManager.getInstance().merchantInfoLiveData.value?.merchantId
                ?: ""
        showLoading()
        KssNetWork.getKssApi()
                .bizLicenseOcr(RequestBodyFactory.mapToRawBody(hashMap))
                .request(this, object : BaseObserver<ResponseInfo<BizLicenseOcrBean>>(this) {
                    override fun onNext(response: ResponseInfo<BizLicenseOcrBean>) {
                        hideLoading()
                        if (response.isSuccessResult) {
                            // The recognised license name, registration number and isSelf flag are
                            // passed as route extras to the upgrade screen.
                            ARouter.getInstance().build("/app/upgradeInfo")
                                    .withString("licenseName", response.data.licenseName)
                                    .withString("licenseRegNo", response.data.licenseRegNo)
                                    .withBoolean("isSelf", response.data.isSelf)
                                    .navigation()
                            // The activity finishes after navigation, so going back from the
                            // upgrade screen does not return to this one.
                            finish()

                        }
                    }
                })
    }

}
