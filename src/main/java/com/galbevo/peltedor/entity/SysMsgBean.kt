package com.galbevo.peltedor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A system message or notice; msgType is returned as the item type, so its values must match the
 * view types registered with the adapter.
 */
data class SysMsgBean(
        var id: String = "",
        var msgType: Int = 0,
        var title: String = "",
        var content: String = "",
        var summary: String = "",
        var bgPicUrl: String = "",
        var pushTime: String = "",
        var isRead: Boolean = false,
        var activeStatus: Int = 0
) : MultiItemEntity {

    /**
     * This is read on every call, so changing msgType changes the row's layout once the adapter is
     * notified.
     */
    override val itemType: Int get() = msgType
}
