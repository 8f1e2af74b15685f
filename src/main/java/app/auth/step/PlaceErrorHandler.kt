/*
 * Reports a failure to load saved location data by showing a toast that no location info is
 * available.
 */
package app.auth.step

import app.util.ToastUtils
import io.reactivex.functions.Consumer

class PlaceErrorHandler : Consumer<Throwable> {
    
    override fun accept(t: Throwable) {
        ToastUtils.showToast("没有位置信息")
    }
}
