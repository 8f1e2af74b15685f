/*
 * Read-only record of one withdrawal. Only remark and paymentDate are nullable, so every other
 * field must be given a non-null value at construction.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

data class WithdrawDetail(
    val actualTradeAmount: Long,
    val cashOrderNo: String,
    val createDate: String,
    val manageFee: Long,
    val settleBankCardNo: String,
    val settleBankName: String,
    val tradeAmount: Long,
    val tradeFee: Long,
    val tradeStatus: CommonEnum,
    val remark: String?,
    val paymentDate: String?
)
