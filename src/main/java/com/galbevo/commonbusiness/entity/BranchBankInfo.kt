/*
 * Branch bank record that is serializable and listable in a picker; every field defaults to empty,
 * false or zero.
 */
package com.galbevo.commonbusiness.entity

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class BranchBankInfo(
        val bank: Int = 0,
        val bankCode: String = "",
        val bankName: String = "",
        val cityCode: String = "",
        val isUse: Boolean = false,
        val provCode: String = "",
        val zbankCode: String = "",
        val zbankFullName: String = "",
        val zbankName: String = ""
) : Serializable, IPickerViewData {
    /**
     * Picker rows show the short zbankName rather than zbankFullName.
     */
    override fun getPickerViewText(): String {
        return zbankName
    }
}
