/*
 * Reads the saved place entry from preferences as JSON and emits it as a PlaceInfoBean. If parsing
 * throws, RxJava routes the exception to the subscriber's error handler. The source never calls
 * onComplete.
 */
package app.auth.step

import com.google.gson.Gson
import com.galbevo.commonbusiness.entity.PlaceInfoBean
import app.util.PrefsUtil as PreferenceUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PlaceInfoSource : ObservableOnSubscribe<PlaceInfoBean> {
    
    override fun subscribe(emitter: ObservableEmitter<PlaceInfoBean>) {
        // 从 PreferenceUtils 获取地址信息
        val addrString: String = PreferenceUtils.getString("place")
        val bean = Gson().fromJson(addrString, PlaceInfoBean::class.java)
        
        // A null parse result fails this check, so nothing is emitted and the subscriber receives
        // neither a value nor an error.
        if (bean is PlaceInfoBean) {
            emitter.onNext(bean)
        }
    }
}
