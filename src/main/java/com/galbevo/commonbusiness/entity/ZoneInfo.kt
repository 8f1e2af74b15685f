/*
 * A zone entry with its own code and parent code, labelled by name in pickers.
 */
package com.galbevo.commonbusiness.entity

import com.contrarywind.interfaces.IPickerViewData

data class ZoneInfo(
    var parent: Long = 0,
    var code: Long = 0,
    var name: String = ""
) : IPickerViewData {

    /**
     * The picker view calls this for each item's label, so it returns the zone name.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
