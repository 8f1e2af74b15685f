/*
 * Shows a signed-purchase receipt image whose address arrives as the "ticketUrl" intent extra, and
 * lets the user long-press it to save the image to the gallery or copy its address. The long-press
 * opens a bottom dialog. Position 0 goes through a storage-permission request, then a Glide file
 * download, and ends in ImageSaver. Any other position writes the address to the clipboard.
 */
package com.galbevo.trade.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.base.BaseActivity
import app.popup.BottomSelectDialog
import app.util.ImageLoaderUtil
import app.util.ImageSaver
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galbevo.trade.R
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.trade_activity_trade_ticket.*
import java.io.File

class TradeTicketActivity : BaseActivity() {

    /**
     * Null until initTicketView reads the intent extra, and stays null if the extra is absent. The
     * long-press handler reads it when the user presses.
     */
    var ticketUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_trade_ticket)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "签购单")

        initTicketView()
    }

    /**
     * 初始化签购单图片View
     */
    private fun initTicketView() {
        ticketUrl = intent.getStringExtra("ticketUrl")
        // A missing extra is passed on as an empty string rather than null.
        ImageLoaderUtil.loadImage(ticketUrl ?: "", ivImg)


        //长按弹出操作列表
        ivImg.setOnLongClickListener {
            showOptionsDialog(ticketUrl)
            // Returning false leaves the long-press unconsumed, so other handling of the event on
            // this view can still run.
            false
        }
    }

    /**
     * 显示操作列表弹窗，保存图片/复制
     */
    private fun showOptionsDialog(url: String?) {
        val optionsDialog = BottomSelectDialog(this)
        val titles = arrayOf("保存图片", "拷贝地址")
        val onItemClick = object : BottomSelectDialog.OnItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        // The dialog stays open when permission is denied, because hide() is only
                        // called in the granted branch before the download starts.
                        RxPermissions(this@TradeTicketActivity).request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe {
                            if (it) {
                                showLoading()
                                optionsDialog.hide()
                                downloadTicket(url)

                            } else {
                                ToastUtils.showToast("没有存储权限")
                            }
                        }
                    }
                    else -> {
                        //拷贝地址到剪贴板
                        val clipData = ClipData.newPlainText("text", url)
                        // mContext is force-unwrapped, so this throws if it is null when the item
                        // is tapped.
                        val cmanager = mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmanager.setPrimaryClip(clipData)

                        Toast.makeText(mContext, "拷贝成功", Toast.LENGTH_SHORT).show()
                        optionsDialog.hide()
                    }
                }
            }
        }
        optionsDialog.setOnItemClickListener(onItemClick)
        optionsDialog.setItems(titles)
        optionsDialog.show()
    }

    /**
     * 下载图片
     */
    private fun downloadTicket(url: String?) {
        (Glide.with(this@TradeTicketActivity).downloadOnly().load(url)
            .listener(object : RequestListener<File> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    hideLoading()
                    showToast("保存失败")

                    // Returning false tells Glide the listener did not fully handle the failure,
                    // so Glide's default failure handling still runs.
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    hideLoading()
                    // The loading indicator is hidden before saving, so the gallery save runs
                    // without it.
                    saveDownloadedImage(resource)

                    return false
                }

            })
            ).submit()
    }


    /**
     * 保存图片
     */
    private fun saveDownloadedImage(file: File?) {
        // Throws a NullPointerException if Glide reports success with a null file.
        ImageSaver.companion.saveImageToGallery(file!!, mContext)
    }
}
