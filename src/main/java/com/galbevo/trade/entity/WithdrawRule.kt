package com.galbevo.trade.entity

/**
 * desc   : 提现规则实体类
 */
data class WithdrawRule(
    val beforeArrivalTime: String,
    val isCashAmount: Double,
    val lowAmount: Long,
    val manageRate: Double,
    val maxAmount: Long,
    val tradeFee: Long
)
