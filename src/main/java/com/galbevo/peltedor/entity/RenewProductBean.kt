package com.galbevo.peltedor.entity

/**
 * The SVIP renewal: period in days, next price in fen and next renewal date (yyyyMMdd).
 */
data class RenewProductBean(
        val vipPeriod: Int = 0,
        val nextPrice: Int = 0,
        val nextDate: String = ""
)
