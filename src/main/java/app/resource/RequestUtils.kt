@file:JvmName("RequestUtils")

package app.resource

import app.base.BaseView
import app.network.BaseObserver
import io.reactivex.Observable

/**
 * The request helper of RequestUtilsKt in the forms Kotlin callers use.
 */
fun <T> request(source: Observable<T>, view: BaseView?, observer: BaseObserver<T>) =
        RequestUtilsKt.request(source, view, observer)

fun <T> request(source: Observable<T>, observer: BaseObserver<T>) =
        RequestUtilsKt.request(source, observer)

@JvmName("requestOn")
fun <T> Observable<T>.request(view: BaseView?, observer: BaseObserver<T>) =
        RequestUtilsKt.request(this, view, observer)

@JvmName("requestOn")
fun <T> Observable<T>.request(observer: BaseObserver<T>) =
        RequestUtilsKt.request(this, observer)
