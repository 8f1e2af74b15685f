/*
 * Carries one queried order's payment fields as mutable properties; implementing Serializable lets
 * the whole object be written through Java serialization.
 */
package com.galbevo.trade.entity

import java.io.Serializable

data class OrderQueryResult(var payOrderTime : String,   //支付时间
							var amount:Long, // 支付金额
							var payMsg : String,
							var outTradeNo : String,  //流水单号
                            var orderStatus : Int,   //订单状态
                            var paySuccessTime : String,
                            var payType : Int,  //支付方式
							var id : Long    //订单编号
                   ): Serializable { }
