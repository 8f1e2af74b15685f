package ui.message

import app.network.BaseObserver
import com.galbevo.commonbusiness.entity.ResponseInfo

/**
 * 公告详情回调
 * @param callback 回调函数
 */
class MessageDetailCallback(private val callback: (Any) -> Unit) : BaseObserver<ResponseInfo<*>>() {

    /**
     * The callback gets the whole ResponseInfo, and only on a success result.
     */
    override fun onNext(responseInfo: ResponseInfo<*>) {
        if (responseInfo.isSuccessResult()) callback.invoke(responseInfo)
    }

    /**
     * Since the callback never runs on error, the message stays unread.
     */
    override fun onError(e: Throwable) {
        // 忽略错误，不调用父类处理
    }

}
