package app.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ToastUtils
import com.galbevo.commonbase.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.components.support.RxFragment
import com.umeng.analytics.MobclickAgent

/**
 * Base fragment that adds an RxLifecycle transformer, a loading dialog created on first use, and
 * Umeng page tracking named after the subclass.
 */
open class BaseLoadingFragment : RxFragment(), BaseView {

    private var loadingText: TextView? = null
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 绑定到DESTROY事件
     */
    override fun <T> bindUntilDestroy(): LifecycleTransformer<T> {
        return bindUntilEvent(FragmentEvent.DESTROY)
    }

    /**
     * Returns the host activity, so this is null while detached; initDialog's context!! then
     * throws.
     */
    override fun getContext(): Context? {
        return activity
    }

    /**
     * 显示对话框
     * @param txt
     */
    open fun showLoading(txt: String) {
        // The dialog and its text view are built once and reused for every later call.
        if (loadingDialog == null) {
            initDialog()
        }
        loadingText!!.text = txt
        loadingText!!.visibility = View.VISIBLE
        loadingDialog!!.show()
    }

    /**
     * 显示Toast
     * @param txt
     */
    open fun showToast(txt: String) {
        ToastUtils.showLongToast(txt)
    }

    /**
     * 隐藏对话框
     */
    override fun hideLoading() {
        // Does nothing if no loading call has created the dialog yet.
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
        }
    }

    /**
     * 结束Activity
     */
    open fun finishActivity() {
        requireActivity().finish()
    }

    /**
     * Besides building the dialog, this also shows it, so on first use it appears before the
     * caller sets the text.
     */
    fun initDialog() {
        val v = LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, null)// 得到加载view
        loadingText = v.findViewById<View>(R.id.tv_loading_dialog_text) as TextView// 提示文字
        loadingDialog = Dialog(context!!, R.style.dialog)// 创建自定义样式dialog
        // The back key can dismiss the dialog, but touching outside it cannot.
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        // -1 is MATCH_PARENT, so the loading view fills the dialog in both directions.
        loadingDialog!!.setContentView(
            v, LinearLayout.LayoutParams(
                -1, -1
            )
        )// 设置布局
        loadingDialog!!.show()
    }

    fun showLoading() {
        showBlankLoading()
    }

    /**
     * Drops the views a subclass keeps; nothing is kept here.
     */
    open fun clearViewCache() {
    }

    open fun showBlankLoading() {
        if (loadingDialog == null) {
            initDialog()
        }
        // Same dialog as showLoading(txt), with the text hidden.
        loadingText!!.visibility = View.GONE
        loadingDialog!!.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Must use the same name as onPageStart so Umeng pairs the two calls.
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName)
    }

    /**
     * Only NoPullToRefresh closes the dialog. The pull modes finish the header or footer animation
     * with the given result.
     */
    fun handleRefreshResult(model: RefreshMode, isLoadSuccess: Boolean, refreshView: RefreshLayout) {
        when (model) {
            RefreshMode.NoPullToRefresh -> {
                hideLoading()
            }
            RefreshMode.PulltoRefresh -> {
                // 结束刷新
                refreshView.finishRefresh(isLoadSuccess)
            }
            RefreshMode.LoadMore -> {
                // 结束加载更多
                refreshView.finishLoadMore(isLoadSuccess)
            }
            else -> {
            }
        }
    }
}
