package com.galbevo.commonbusiness.entity

import java.io.Serializable

/**
 * 后台静态码
 */
data class StaticResources(
    /**
     * 全部协议集合
     */
    var protocolList: List<StaticCommonBean> = arrayListOf(),
    /**
     * 首页轮播
     */
    var homePageCarouselList: List<StaticCommonBean>?,
    /**
     * 全部描述集合
     */
    var descList: List<StaticCommonBean> = arrayListOf(),
    /**
     * app首页icon
     */
    var appHomeIconList: List<StaticCommonBean> = arrayListOf()
) : Serializable
