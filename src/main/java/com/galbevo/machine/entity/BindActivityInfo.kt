/*
 * Plain data holder: a flag plus two nullable, mutable lists of BindActivityTypeBean.
 */
package com.galbevo.machine.entity

data class BindActivityInfo(
        var configFreeMarket: Boolean,
        var depositMarketList: MutableList<BindActivityTypeBean>?,
        var firstDealMarketList: MutableList<BindActivityTypeBean>?
)
