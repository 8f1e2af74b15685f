package com.galbevo.commonbusiness.entity

import h.g.b.a

data class ZoneInfo(
    var parent: Long = 0,
    var code: Long = 0,
    var name: String = ""
) : a {

    /**
     * Only the name is shown as picker text, not parent or code.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
