package app.upload.photo

import android.content.Intent
import android.net.Uri
import app.base.ActivityResultListener
import app.base.BaseActivity
import app.imageloader.ImageLoaderImpl
import app.network.BaseObserver
import app.resource.ImageUploader
import app.util.ImageLoaderUtil
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Picks one image, previews it in photoView, uploads it and reports the result to the callback.
 */
class UploadPhotoPresenter(val photoView: UploadPhotoView) {

    var imagePicker: ImagePicker? = null

    private var callback: UploadCallback? = null

    fun setCallback(callback: UploadCallback?) {
        this.callback = callback
    }
    var disposable: Disposable? = null

    fun openCamera() {
        // photoView must sit in a BaseActivity or this cast throws.
        val activity: BaseActivity = photoView.context as BaseActivity
        // 请求相机权限，结果不影响后续流程
        RxPermissions(activity)
            .request("android.permission.CAMERA", "android.permission.CAMERA")
            .subscribe {
                // 配置图片选择器
                imagePicker = ImagePicker.getInstance().apply {
                    setImageLoader(ImageLoaderImpl())
                    // The picker uses single-select with cropping and no camera tile.
                    setShowCamera(false)
                    setCrop(true)
                    setMultiMode(false)
                }
                val intent = Intent(photoView.context, ImageGridActivity::class.java)
                intent.putExtra("TAKE", false)
                // 101 must match the request code checked in onResult.
                activity.startActivityWithResult(intent, 101, object : ActivityResultListener {
                    override fun onResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
                        // A cancelled pick comes back with a null intent and is ignored.
                        if (requestCode == 101 && resultIntent != null) {
                            val images = resultIntent.getSerializableExtra("extra_result_items")
                            // The picker returns its selection under this key as a list of
                            // ImageItem.
                            onImagesSelected(images as java.util.ArrayList<ImageItem>)
                        }
                    }
                })
            }
    }

    fun onImagesSelected(images: java.util.ArrayList<ImageItem>) {
        // An empty list does nothing. Only the first image is used.
        if (images.size > 0) {
            val imageItem: ImageItem = images[0]
            // The local file is previewed before the upload finishes.
            ImageLoaderUtil.loadUriImage(Uri.fromFile(File(imageItem.path)), photoView.photoView)
            val path: String = imageItem.path
            uploadImage(path)
        }
    }

    fun uploadImage(imagePath: String) {
        photoView.showLoading()
        // The second argument is 2 * 1024 * 1024 = 2,097,152.
        ImageUploader.uploadImage(imagePath, (2 * 1024 * 1024).toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseInfo<UploadImgBackBean>>() {
                override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                    setUploading(false)
                    // A delivered response can still be a failure; only isSuccessResult() counts
                    // as success.
                    if (t.isSuccessResult()) {
                        photoView.showSuccess()
                        callback?.onUploadSuccess(t.data)
                    } else {
                        photoView.showFail()
                        callback?.onUploadFailure()
                    }
                }

                override fun onError(e: Throwable) {
                    setUploading(false)
                    photoView.showFail()
                    callback?.onUploadFailure()
                    // The view and callback are updated before the base handling runs.
                    super.onError(e)
                }

                override fun onSubscribe(d: Disposable) {
                    // Only the latest upload is kept, so a second upload replaces the handle of
                    // the first.
                    disposable = d
                    super.onSubscribe(d)
                }
            })
    }

    /**
     * Cancels the pending upload, so neither the view nor the callback hears of it. Does nothing
     * if no upload was started.
     */
    fun disposeSubscription() {
        if (disposable != null) {
            disposable!!.dispose()
        }
    }


    /**
     * 是否正在上传照片
     *
     * @param uploading
     */
    fun setUploading(uploading: Boolean) {
    }

    /**
     * onUploadSuccess receives the response data. onUploadFailure covers both failed results and
     * errors.
     */
    interface UploadCallback {
        fun onUploadSuccess(bean: UploadImgBackBean)
        fun onUploadFailure()
    }
}
