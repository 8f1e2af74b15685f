/*
 * Holds one user message record for a list; msgType doubles as the item type a multi-item adapter
 * uses to group rows.
 */
package com.galbevo.peltedor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class UserMsgBean(var msgType: Int, var bgPicUrl: String, var isTop: Boolean, var isRead: Boolean,
                       var personalMsgId: String, var title: String,
                       var pushTime: String, var content: String, var summary: String) : MultiItemEntity {

    /**
     * Reads msgType each time, so changing msgType changes the item type too.
     */
    override val itemType: Int get() = msgType
}
