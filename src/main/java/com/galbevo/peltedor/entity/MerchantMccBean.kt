package com.galbevo.peltedor.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * One merchant category (MCC) level of the picker.
 */
data class MerchantMccBean(
        val mcc: String = "",
        val name: String = "",
        val parent: String = ""
) : IPickerViewData {
    /**
     * The wheel shows name, while a selection stores mcc.
     */
    override fun getPickerViewText(): String = name
}
