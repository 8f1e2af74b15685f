/*
 * Shows the merchant's profile and lets the merchant replace the avatar. initData subscribes to
 * the merchant-info LiveData, and each non-null emission refills the text fields and the avatar.
 * Tapping ivModify opens the photo popup. Its result comes back through onResult, which passes the
 * first picked image to uploadAvatar. After a successful upload the new image is drawn right away
 * and fresh merchant info is requested.
 */
package com.galbevo.peltedor.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.network.BaseObserver
import app.util.DateUtils
import app.util.ImageLoaderUtil
import app.merchant.MerchantManager
import app.resource.ImageUploader as UploadUtil
import app.resource.request
import app.popup2.PhotoSelectPopup
import app.ui.merchantinfo.MerchantInfoBaseActivity
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.peltedor.R
import com.lzy.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.activity_merchant_info.*

/**
 * @description: 商户信息
 */
class MerchantInfoActivity : MerchantInfoBaseActivity(), PhotoSelectPopup.ActivityResultListener {

    // Must be assigned before onCreate reaches initData, because reading a lateinit property
    // before assignment throws UninitializedPropertyAccessException.
    lateinit var mAppCache: MerchantManager
    private lateinit var mSelectPhotoPopup: PhotoSelectPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merchant_info)
        initStatusBar(R.color.autumn_orange, true)
        initNavigationBar(true, "商户信息")
        // initData runs after setContentView because the observer writes straight into views bound
        // from activity_merchant_info.
        initData()
    }

    private fun initData() {
        // The observer is tied to this activity's lifecycle, so it gets updates only while the
        // screen is started and is removed on destroy. A null emission leaves every view as it
        // was.
        mAppCache.merchantInfoLiveData.observe(this, Observer {
            if (it != null){
                tvMerchantName.text = it.merchantName
                tvName.text = it.realName
                tvMerchantId.text = it.code
                tvPhone.text = it.phone
                // registerTime arrives as compact yyyyMMdd digits and is shown with dashes between
                // year, month and day.
                tvRegistTime.text = DateUtils.convertDateFormat(it.registerTime, "yyyyMMdd", "yyyy-MM-dd")
                tvBankCardNo.text = it.settleCardNo
                ImageLoaderUtil.loadImageWithPlaceholder(it.avatarImgUrl, ivHead, R.drawable.default_avatar)
                // Nothing here sets llShopInfo back to hidden. Once a 300 or 400 status shows it,
                // it stays visible for later emissions with any other status.
                if (it.tripartiteStatus == 400 || it.tripartiteStatus == 300){
                    llShopInfo.visibility = View.VISIBLE
                    tvShopName.text = it.licenseName
                    tvShopRegisterNum.text = it.licenseRegNo
                }
            }
        })
        // The popup is created inside initData, so onClick and onResult depend on onCreate having
        // run first.
        mSelectPhotoPopup = PhotoSelectPopup(this, true, false)
        mSelectPhotoPopup.setResultListener(this)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's result code 1004 (items chosen) is handled. A null Intent for it shows
        // a toast instead of uploading.
        if (resultCode == 1004) {
            if (data != null) {
                uploadAvatar(data)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun uploadAvatar(data: Intent) {
        // Only the first picked item is uploaded. An empty list returns before showLoading, so no
        // loading state is left behind.
        val list: ArrayList<ImageItem> = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        if (list.size == 0) {
            return
        }
        val uri = list[0].path
        showLoading()
        UploadUtil.uploadAvatar(uri, 100 * 1024L).request(this, object : BaseObserver<ResponseInfo<UploadImgBackBean>>(this) {
            override fun onNext(response: ResponseInfo<UploadImgBackBean>) {
                if (response.isSuccessResult) {
                    ImageLoaderUtil.loadImageWithPlaceholder(response.data.uri, ivHead, R.drawable.default_avatar)
                    // The new avatar is drawn from the response at once. The shared
                    // MerchantManager is then asked to reload, so that any update of the observed
                    // LiveData redraws the other fields.
                    MerchantManager.getInstance().requestMerchantInfo()
                }
            }
        })
    }

    fun onClick(view: View) {
        // Only ivModify is handled; clicks from any other view id do nothing.
        when (view.id) {
            R.id.ivModify -> {
                mSelectPhotoPopup.showPopupWindow()
            }
        }
    }


}
