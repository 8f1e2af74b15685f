/*
 * Shows a message's HTML body in a WebView and lets the user save or copy images inside it.
 * onCreate reads the title and extendColumn from the intent, then loadDetailContent sets up the
 * WebView, renders the HTML and injects a layout script while the page loads. A long press on an
 * image opens a bottom dialog handled by SaveOrCopyListener. Its first item asks for storage
 * permission through StoragePermissionCallback, which shows loading and downloads the file with
 * Glide for ImageSaver; any other item copies the image URL to the clipboard.
 */
package com.galbevo.commonbusiness.ui.message

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.base.BaseActivity
import app.popup.BottomSelectDialog
import app.resource.ExtendColumnParser
import app.util.ImageSaver
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galbevo.commonbusiness.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.business_activity_message_detail.*
import java.io.File

class MessageDetailActivity : BaseActivity() {

    /**
     * Set from the intent in onCreate and read only when the view with id ivShop is clicked; stays
     * null if the extra is absent.
     */
    private var extendColumn: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun loadDetailContent() {
        // Raw HTML from the intent, passed unchanged to loadDataWithBaseURL below.
        val detail = intent.getStringExtra("MSG_DETAIL")

        val settings = webView.settings
        // JavaScript must be on for evaluateJavascript to run the layout script.
        settings.javaScriptEnabled = true
        // 无法控制缩放比例
        settings.setSupportZoom(false)
        // 隐藏原生的缩放控件
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        //将图片调整到适合WebView的大小
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // Adds a viewport meta fixing scale at 1 and makes every img full width with automatic
        // height. It zeroes body padding and margin, and gives each paragraph without an image
        // 15px side padding, 15px text and gray color. A page with neither images nor paragraphs
        // gets that padding and text style on the body itself.
        var script =
            "var meta = document.createElement('meta');\n" + "meta.setAttribute('name', 'viewport');\n" + "meta.setAttribute('content', 'width=device-width,initial-scale=1, maximum-scale=1, minimum-scale=1,user-scalable=0');\n" + "document.getElementsByTagName('head')[0].appendChild(meta);\n" + "var imgs = document.getElementsByTagName('img');\n" + "document.body.style.padding = 0;\n" + "document.body.style.margin = 0;\n" + "var ps = document.getElementsByTagName('p');\n" + "if(imgs.length>0){\n" + "    for(var i  =0 ;i<imgs.length;i++){\n" + "        imgs[i].style.width='100%';\n" + "        imgs[i].style.height='auto';\n" + "    }\n" + "}\n" + "for(var i  =0 ;i<ps.length;i++){\n" + "    //ps[i].style.padding = \"34px\";\n" + "    var img2s = ps[i].getElementsByTagName(\"img\")\n" + "    if (img2s.length<=0) {\n" + "       ps[i].style.paddingLeft = \"15px\";\n" + "       ps[i].style.paddingRight = \"15px\";\n" + "       ps[i].style.fontSize = \"15px\";\n" + "       ps[i].style.color = \"#666666\";\n" + "    }\n" + "}\n" + "\n" + "if(imgs.length<=0&&ps.length<=0){\n" + "    document.body.style.padding = \"15px\";\n" + "    document.body.style.fontSize = \"15px\";\n" + "    document.body.style.color = \"#666666\";\n" + "}\n"


        // The script runs once when the page starts and again when it finishes, so the second run
        // acts on the fully parsed document.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript(script) {
                    // if you need to do anything after inject
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.evaluateJavascript(script) {
                    // if you need to do anything after inject
                }
            }
        }
        // The HTML is rendered directly as UTF-8 text/html with no base URL.
        webView.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null)
        bindLongClickListener()
    }

    fun bindLongClickListener() {
        webView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // For image hits, extra holds the image's source URL.
                val result = webView.hitTestResult
                when (result.type) {
                    // Images, linked ones included, offer their picture for saving; plain links do not.
                    WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> run {
                        val imageUrl = result.extra
                        showImageOptions(imageUrl)
                        // Returning true consumes the press; returning false for other hit types
                        // leaves WebView's default long-press handling in place.
                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    fun saveImageToGallery(imgFile: File) {
        ImageSaver.companion.saveImageToGallery(imgFile, this)
    }

    fun downloadImage(imageUrl: String?) {
        // downloadOnly fetches the image into a local File instead of a view, and submit starts
        // the request without a target.
        Glide.with(this)
            .downloadOnly().load(imageUrl)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Both callbacks hide the loading that StoragePermissionCallback showed.
                    // Returning false lets Glide carry on with its normal handling.
                    hideLoading()
                    Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show()
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    hideLoading()
                    // The downloaded file goes to ImageSaver for copying into the gallery.
                    saveImageToGallery(resource!!)
                    return false
                }
            }).submit()
    }

    fun showImageOptions(imageUrl: String?) {
        val dlg = BottomSelectDialog(this)
        // The order matters: SaveOrCopyListener treats position 0 as save and every other position
        // as copy.
        val items = arrayOf("保存图片", "拷贝地址")

        dlg.setOnItemClickListener(SaveOrCopyListener(this, dlg, imageUrl))
        dlg.setItems(items)
        dlg.show()
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.ivShop -> {
                ExtendColumnParser.parseQuietly(extendColumn)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_activity_message_detail)
        initStatusBar(R.color.common_bg_white, true)
        val title = intent.getStringExtra("MSG_TITLE")
        extendColumn = intent.getStringExtra("extendColumn");
        // A missing title becomes an empty string.
        initNavigationBar(true, title ?: "")

        // This must come after setContentView, because webView is looked up from the inflated
        // layout.
        loadDetailContent()
    }


    /**
     * Keeps the activity, the dialog and the long-pressed image URL so that either choice can act
     * on them later.
     */
    class SaveOrCopyListener(
        private val activity: MessageDetailActivity,
        private val dialog: BottomSelectDialog,
        private val content: String?
    ) : BottomSelectDialog.OnItemClickListener {

        override fun onItemClick(position: Int) {
            when (position) {
                0 -> {
                    // The dialog stays open until the permission result arrives;
                    // StoragePermissionCallback hides it only when permission is granted.
                    RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(
                        StoragePermissionCallback(this)
                    )
                }
                else -> {
                    // The URL is copied as plain text with the label "text".
                    val clipData = ClipData.newPlainText("text", this.content)
                    val clipboardManager =
                        activity.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(activity.getContext(), "拷贝成功", Toast.LENGTH_SHORT).show()
                    dialog.hide()
                }
            }
        }

        /**
         * Receives the permission result and carries on with the save through the stored
         * listener's activity, dialog and URL.
         */
        class StoragePermissionCallback(private val listener: SaveOrCopyListener) :
            Consumer<Boolean> {
            override fun accept(granted: Boolean?) {
                // The nullable Boolean is cast to a non-null Boolean before it is checked.
                val granted = granted as Boolean
                if (granted) {
                    // Loading is shown before the download starts; either Glide callback in
                    // downloadImage hides it.
                    listener.activity.showLoading()
                    listener.dialog.hide()
                    listener.activity.downloadImage(listener.content)
                } else {
                    ToastUtils.showLongToast("没有存储权限")
                }
            }
        }
    }


}
