/*
 * Gets the device location through Android's LocationManager, reverse-geocodes it, and sends the
 * outcome to resultCallback as a LocationResult with a locationType code. startLocating checks
 * that location is on, then registers one shared listener on the GPS, network or passive provider.
 * A last-known fix goes straight into that listener, and later fixes arrive through it too.
 * processLocation saves latitude and longitude to preferences, calls reportLocation, then calls
 * fetchPlaceInfo, whose server reply is stored as JSON under "place". destroy runs on ON_DESTROY:
 * it unregisters the listener, drops the callback and disposes the pending requests. Set
 * resultCallback before calling startLocating, or results are lost.
 */
package com.galbevo.commonbusiness.services

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.BaseApplication
import app.net.ApiClient as CommonNetWork
import app.network.BaseObserver
import app.network.RequestHelp
import app.resource.request
import app.util.LogUtil
import app.util.PrefsUtil
import com.google.gson.Gson
import com.galbevo.commonbusiness.entity.PlaceInfoBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.ZoneInfo
import io.reactivex.disposables.Disposable
import java.util.Locale

class LocationService() : LifecycleObserver {

    private var locationManager: LocationManager? = null
    private var locationDisposable: Disposable? = null
    private var placeDisposable: Disposable? = null
    var resultCallback: ((LocationResult)->Unit)? = null
    /**
     * Created once and reused, so the instance registered with each provider is the same one that
     * removeUpdates in destroy unregisters.
     */
    private val listenerLazy = lazy { LocationListenerImpl() }
    private val listener get() = listenerLazy.value
    private var context: Context? = null

    init {
        context = BaseApplication.getAppInstance()?.baseContext
        // The LocationManager is fetched once, at construction, from the application's base
        // context.
        if (locationManager == null) locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    @SuppressLint("MissingPermission")
    fun startLocating() {
            //获取手机是否打开了定位服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up the system-wide location switch is checked first. If it is off,
                // the callback gets locationType 1 and no updates are registered.
                val locationEnabled = locationManager?.isLocationEnabled == true
                if (!locationEnabled) {
                    //未启用位置服务
                    resultCallback?.invoke(LocationResult(LocationManager.GPS_PROVIDER).apply { locationType = 1 })
                    return
                }
            }
            // A local copy lets Kotlin smart-cast the mutable field to non-null in the checks
            // below.
            val locationManager = locationManager
            //设备支持GPS，获取位置
            var location: Location? = null
            if (locationManager != null) {
                // Providers are tried in the order GPS, network, passive. Each enabled one
                // registers updates every 5000 ms or 1000 m, but a later provider is tried only
                // while no last-known fix has been found. For example, if GPS is enabled and has a
                // cached fix, only GPS is registered.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 1000f, listener)
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }
                if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 1000, 1000f, listener)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
                if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 5 * 1000, 1000f, listener)
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                }
            }
            if (location != null) {
                // A cached fix goes through the same processing path as live updates.
                listener.onLocationChanged(location)
            } else {
                //未获取到位置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // With no fix yet, locationType is 100 when location is on and providers
                    // exist, so the caller waits for listener updates. Otherwise it is 1. Below
                    // API 28, the provider count alone decides.
                    if (locationManager != null && locationManager.isLocationEnabled && (locationManager.allProviders?.size ?: 0) > 0) {
                        resultCallback?.invoke(LocationResult((null as String?)).apply { locationType = 100 })
                    } else {
                        resultCallback?.invoke(LocationResult((null as String?)).apply { locationType = 1 })
                    }
                } else {
                    if ((locationManager?.allProviders?.size ?: 0) > 0) {
                        resultCallback?.invoke(LocationResult((null as String?)).apply { locationType = 100 })
                    } else {
                        resultCallback?.invoke(LocationResult((null as String?)).apply { locationType = 1 })
                    }
                }
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @SuppressLint("MissingPermission")
    fun destroy() {
            // Updates are removed while the manager reference still exists, before it is set to
            // null.
            locationManager?.removeUpdates(listener)
        locationManager = null
        resultCallback = null
        if (locationDisposable!= null) locationDisposable!!.dispose()
        if (placeDisposable!=null) placeDisposable!!.dispose()
    }


    /**
     * 在地址获取后，向后台上报获取到的地址信息
     */
    fun reportLocation() {
        // Sends only the common parameters and ignores the reply. Each call overwrites
        // locationDisposable, so destroy disposes only the most recent request.
        val observable = CommonNetWork.getCommonApi()
                .reportLocation(RequestHelp.commonParams())
        request(observable, object : BaseObserver<ResponseInfo<*>>() {
            override fun onSubscribe(d: Disposable) {
                locationDisposable = d
                super.onSubscribe(d)
            }

            override fun onNext(responseInfo: ResponseInfo<*>) {
            }
        })
    }

    /**
     * 获取到location的回调，通过逆地址编码获取地址信息
     */
    private fun processLocation(location: Location?) {
        if (location == null) return
            //位置信息不为空时，解析并上报位置信息
            try {
                // Reverse geocoding here is synchronous and asks for a single result. Any
                // exception it throws goes to the catch below.
                val geocoder = Geocoder(context, Locale.getDefault())
                val results = geocoder.getFromLocation(location.latitude, location.longitude,
                        1)
                if (results != null && results.isNotEmpty()) {
                    //解析获取到真是的地址信息
                    val firstAddr = results[0]
                    //拿到了位置信息，回调拿到的定位信息
                    resultCallback?.invoke(LocationResult(location).apply {
                        locationType = 0
                        LogUtil.logInfo("===zwx", address)
                        // cityName prefers locality, then subAdminArea, and falls back to an empty
                        // string.
                        cityName = if (!firstAddr.locality.isNullOrEmpty()) {
                            firstAddr.locality
                        } else {
                            if (!firstAddr.subAdminArea.isNullOrEmpty()) firstAddr.subAdminArea else ""
                        }
                    })
                    // On this path the saved coordinates come from the geocoded address, not from
                    // the raw fix.
                    PrefsUtil.putString("latitude", firstAddr.latitude.toString())
                    PrefsUtil.putString("longitude", firstAddr.longitude.toString())
                    //上报地址信息到服务器
                    reportLocation()
                    //通过其他地址的数据，逆地址编码获取该地址的地址信息
                    fetchPlaceInfo(firstAddr.getAddressLine(0))
                }else{
                    // With no address, the raw fix coordinates are saved, and fetchPlaceInfo gets
                    // an empty hint so that the server reply drives the callback.
                    LogUtil.logInfo("===zwx", "address")
                    PrefsUtil.putString("latitude", location.latitude.toString())
                    PrefsUtil.putString("longitude", location.longitude.toString())
                    reportLocation()
                    fetchPlaceInfo()
                }
            } catch (e: Exception) {
                // A geocoding exception is handled the same way as an empty result.
                LogUtil.logInfo("===zwx", "Exception")
                //即使逆地址编码失败，依然获取地址信息
                PrefsUtil.putString("latitude", location.latitude.toString())
                PrefsUtil.putString("longitude", location.longitude.toString())
                reportLocation()
                fetchPlaceInfo()
                e.printStackTrace()
            }

    }




    /**
     * Both entry points just rerun startLocating, which registers the same listener again.
     */
    fun reloadLocation() {
            refreshLocation()
    }
    fun refreshLocation(){
        startLocating()
    }

    /**
     * 获取详细的地址信息
     */
    fun fetchPlaceInfo(addressHint:String="") {
        val observable = CommonNetWork.getCommonApi().queryPlaces(RequestHelp.commonParams())
        request(observable, object : BaseObserver<ResponseInfo<PlaceInfoBean>>() {
            override fun onSubscribe(d: Disposable) {
                placeDisposable = d
                super.onSubscribe(d)
            }

            override fun onNext(responseInfo: ResponseInfo<PlaceInfoBean>) {
                // Only successful replies with data are handled. An empty server address is
                // replaced by addressHint before the data is saved.
                if (responseInfo.isSuccessResult && responseInfo.data != null) {
                    //逆地址编码获取不到显示地址时，使用定位的时候获取到的地址信息作为显示地址信息
                    if(responseInfo.data!!.address.isNullOrEmpty()){
                        responseInfo.data!!.address=addressHint
                    }
                    val json = Gson().toJson(responseInfo.data)
                    //  保存获取到的具体的地址信息
                    PrefsUtil.putString("place", json)
                    // The callback fires only when the hint is empty, meaning geocoding gave no
                    // address line. For example, if geocoding throws, fetchPlaceInfo() is called
                    // with no hint, and the server reply fills cityName, provInfo and cityInfo
                    // with locationType 0. LocationResult("") carries no coordinates.
                    if(addressHint.isNullOrEmpty()){
                    resultCallback?.invoke(LocationResult("").apply {
                        locationType = 0
                        cityName = if(!responseInfo.data!!.city!!.name.isNullOrEmpty()) responseInfo.data!!.city!!.name else ""
                       if(responseInfo.data!!.prov!=null)provInfo = responseInfo.data!!.prov!!
                       if(responseInfo.data!!.city!=null)cityInfo = responseInfo.data!!.city!!
                    })}
                }
            }
        })
    }

    private inner class LocationListenerImpl: LocationListener {
        //当坐标改变时触发此函数
        override fun onLocationChanged(location: Location) {
            // Each fix is logged as JSON before it is processed.
            val json = Gson().toJson(location)
            LogUtil.logInfo("===zwx", "location:" + json)
            processLocation(location)
        }

        //Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        override fun onStatusChanged(
                provider: String?,
                status: Int,
                extras: Bundle?
        ) {
        }

        //Provider被enable时触发此函数，比如GPS被打开
        override fun onProviderEnabled(provider: String) {}
        //Provider被disable时触发此函数，比如GPS被关闭
        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * 定位获取到数据
     */
    inner class LocationResult : Location{
        var cityName: String = ""
        var cityInfo:ZoneInfo?=null
        var provInfo:ZoneInfo?=null
    /**
     * The provider-name constructor gives an empty fix, used for the status codes. The Location
     * constructor copies the given fix through Location's copy constructor.
     */
    constructor(provider: String?) : super(provider)
    constructor(provider: Location) : super(provider)

        /**
         * 0：location obtained; 1, 100: no location obtained
         */
        var locationType:Int = 0

        /**
         * Fixed at an empty string, and it is the value processLocation logs.
         */
        val address:String=""
    }


}
