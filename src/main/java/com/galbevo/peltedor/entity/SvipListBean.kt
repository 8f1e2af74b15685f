package com.galbevo.peltedor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One SVIP plan: its name, price in fen and period in days; it also titles a tab of the price
 * detail.
 */
data class SvipListBean(
        val id: String = "",
        val vipName: String? = null,
        val vipPrice: Long = 0,
        val vipPeriod: Int = 0
) : CustomTabEntity, MultiItemEntity {
    /**
     * Every plan reports item type 1, so the adapter must register a layout for type 1.
     */
    override val itemType: Int get() = 1

    override fun getTabTitle(): String = vipName ?: ""

    /**
     * An icon of 0 means the tab shows no icons.
     */
    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}
