package app.home

import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.peltedor.entity.SysMsgBean

/**
 * The home tab as its presenter sees it.
 */
interface HomeView {
    fun onStaticResourcesLoaded()

    /**
     * Only called with a non-empty url.
     */
    fun openIntegralExchange(url: String)

    fun showNoticeList(noticeList: List<SysMsgBean>)

    fun showBannerList(bannerList: List<StaticCommonBean>)
}
