package app.share

import android.app.Activity
import app.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Shares a web page (title, description, thumbnail) to a platform through Umeng share, telling
 * the user how it ended.
 */
class ShareHelper(private val activity: Activity) {
    fun share(title: String?, content: String?, url: String?, image: UMImage, media: SHARE_MEDIA?) {
        // A null url, title or description becomes an empty string, so UMWeb and its setters
        // always receive non-null text.
        val web = UMWeb(url ?: "").apply {
            setTitle(title ?: "")
            setDescription(content ?: "")
            setThumb(image)
        }
        // A null media defaults to WeChat (WEIXIN).
        ShareAction(activity).setPlatform(media ?: SHARE_MEDIA.WEIXIN).withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA) {}

                // Success, failure and cancel each show exactly one toast. onStart shows nothing.
                override fun onResult(platform: SHARE_MEDIA) = ToastUtils.showToast("分享成功")

                override fun onError(platform: SHARE_MEDIA, t: Throwable) = ToastUtils.showToast("分享失败：" + t.message)

                override fun onCancel(platform: SHARE_MEDIA) = ToastUtils.showToast("分享已取消")
            })
            .share()
    }
}
