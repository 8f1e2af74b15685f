/*
 * Pairs a pay channel and product with per-payment, daily and monthly limit amounts as an
 * immutable value.
 */
package com.galbevo.trade.entity

data class ScanCollect(
        val payChannel: String,
        val payProduct: String,
        val singleDayTransLimitAmount: Long,
        val singleMonthTransLimitAmount: Long,
        val singlePayTransLimitAmount: Long
)
