/*
 * Mutable holder for one activity's details; every field has an empty-string or zero default, so
 * it can be built with no arguments.
 */
package com.galbevo.peltedor.entity

/**
 * Equality, hashCode and copy cover all fields, including the uncommented type, date, read-count,
 * sort and extra-column fields.
 */
data class ActDetail(
        //活动详情
        var acDetail: String = "",
        //活动banner图
        var actBannerUrl: String = "",
        //活动编码
        var actCode: String = "",
        //活动名称
        var actName: String = "",
        //活动引流连接
        var actReferUrl: String = "",
        //活动状态
        var actStatus: Int = 0,
        var actStatusMsg: String = "",


        var actType: Int = 0,
        var effectEndDate: String = "",
        var effectStarDate: String = "",
        var productType: String = "",

        var readNum: Int = 0,
        var sortNum: Int = 0,
        var extendColumn: String = ""
)
