package app.home

import app.base.BaseApplication
import app.net.ApiClient
import app.net.kss.KssNetWork
import app.network.BaseObserver
import app.network.RequestBodyFactory
import app.resource.StaticResourceCache
import app.resource.StaticResourceLoader
import app.resource.request
import app.util.PrefsUtil
import com.galbevo.commonbusiness.entity.ConfigVersionBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.peltedor.entity.SysMsgBean

/**
 * The home tab's presenter: the static resources, reloaded only when the server's versions
 * change, the notices, and the points-exchange page.
 */
class HomePresenter(private val view: HomeFragment) : HomeContract {

    override fun checkStaticVersion() {
        ApiClient.getApiService().getConfigVersions(RequestBodyFactory.createEmptyRequestBody())
            .request(view, object : BaseObserver<ResponseInfo<List<ConfigVersionBean>>>(view) {
                override fun onNext(t: ResponseInfo<List<ConfigVersionBean>>) {
                    if (t.isSuccessResult) {
                        // Sorting makes the string independent of server order: (b, x, 2) and (a,
                        // y, 1) give "a/y=1;b/x=2".
                        val versions = t.data.orEmpty().sortedBy { it.resType + it.resName }
                            .joinToString(";") { "${it.resType}/${it.resName}=${it.resVersion}" }
                        if (versions != PrefsUtil.getString(VERSIONS_KEY)) {
                            // a changed version drops the cached resources so they load again
                            StaticResourceCache.holderCompanion.reset()
                            BaseApplication.getAppInstance().dataStore?.clear()
                            // Stored only after both clears. If clearing throws, the old string
                            // stays and the next check clears again.
                            PrefsUtil.putString(VERSIONS_KEY, versions)
                        }
                    }
                    // Runs on unsuccessful answers too, loading from whatever cache remains.
                    loadResources()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed check still loads the resources from the cache as it stands.
                    loadResources()
                }
            })
    }

    private fun loadResources() {
        StaticResourceLoader.requestResources { cache ->
            view.onStaticResourcesLoaded()
            // The banner is replaced only when the resources hold a carousel list.
            cache.resources?.homePageCarouselList?.let { view.showBannerList(it) }
        }
    }

    override fun loadHotEvents() {
        KssNetWork.getKssApi().getHotEvents(RequestBodyFactory.createEmptyRequestBody())
            .request(view, object : BaseObserver<ResponseInfo<List<SysMsgBean>>>(view) {
                override fun onNext(t: ResponseInfo<List<SysMsgBean>>) {
                    // An unsuccessful answer leaves the current notices shown.
                    if (t.isSuccessResult) {
                        view.showNoticeList(t.data.orEmpty())
                    }
                }
            })
    }

    override fun loadIntegral(url: String?) {
        // Null or empty urls are ignored.
        if (!url.isNullOrEmpty()) {
            view.openIntegralExchange(url)
        }
    }

    companion object {
        const val VERSIONS_KEY = "STATIC_RESOURCE_VERSIONS"
    }
}
