/*
 * Holds cash rule values: fee, frozen amount and minimum settle amount as Long, and ratio limit
 * and tax point rate as strings.
 */
package com.galbevo.trade.entity

data class CashRuleBean(
        var cashFee: Long = 0,
        var cashFreezeAmt: Long = 0,
        var cashRatioLimit: String = "",
        var minSettleAmount: Long = 0,
        var taxPointRate: String = ""
)
