/*
 * Mutable per-payment maximum and minimum limits, with the channel held as an Int.
 */
package com.galbevo.trade.entity

data class TransLimitResult(
        var singlePayTransLimitAmount: Long,
        var singlePayTransLimitMinAmount: Long,
        var payChannel: Int
)
