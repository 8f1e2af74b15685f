/*
 * Holds the data for the second step: the settlement card's bank, province and city zones, names,
 * image, URL and number.
 */
package com.galbevo.auth.entity

import com.galbevo.commonbusiness.entity.ZoneInfo

data class StepTwo(
    val bank: Long,
    val bankCity: ZoneInfo,
    val bankName: String,
    val bankProv: ZoneInfo,
    val realName: String,
    val settleCardImg: String,
    val settleCardUrl: String,
    val settleCardNo: String,
    val zBankCode: String,
    val zBankName: String,
)
