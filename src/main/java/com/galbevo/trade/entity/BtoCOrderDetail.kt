/*
 * Holds mutable details of one order: amount, message, pay time, pay type, trade number and status
 * code.
 */
package com.galbevo.trade.entity

data class BtoCOrderDetail(
        var amount: Long,
        var orderMsg: String,
        var payOrderTime: String,
        var payType: Int,
        var outTradeNo: String,
        var orderStatus: Int
)
