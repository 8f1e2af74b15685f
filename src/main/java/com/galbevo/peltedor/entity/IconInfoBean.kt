package com.galbevo.peltedor.entity

/**
 * One icon of the home grid: iconId is its drawable, iconType tells where it leads, and
 * noticeFlagMsg is the badge text shown on it.
 */
data class IconInfoBean(
        var iconName: String,
        var iconType: Int,
        var iconId: Int,
        var subTitle: String = "",
        var noticeFlagMsg: String? = null
) {
    /**
     * This returns iconId, the drawable, unchanged.
     */
    fun getIconLocation(): Int = iconId
}
