@file:JvmName("RequestUtils")

package app.resource

import app.base.BaseView
import app.network.BaseObserver
import io.reactivex.Observable

/**
 * The request helper of RequestUtilsKt in the forms Kotlin callers use. The services declare some
 * answers as a raw ResponseInfo, so the observer names the type the screen reads.
 */
@Suppress("UNCHECKED_CAST")
fun <T> request(source: Observable<*>, view: BaseView?, observer: BaseObserver<T>) =
        RequestUtilsKt.request(source as Observable<T>, view, observer)

/**
 * Like the one above, the cast is unchecked. A wrong T surfaces as a ClassCastException where the
 * observer uses the value, not here.
 */
@Suppress("UNCHECKED_CAST")
fun <T> request(source: Observable<*>, observer: BaseObserver<T>) =
        RequestUtilsKt.request(source as Observable<T>, observer)

/**
 * JvmName stops these extensions from clashing on the JVM with the top-level functions of the same
 * signature.
 */
@JvmName("requestOn")
fun <T> Observable<*>.request(view: BaseView?, observer: BaseObserver<T>) = request(this, view, observer)

@JvmName("requestOn")
fun <T> Observable<*>.request(observer: BaseObserver<T>) = request(this, observer)
