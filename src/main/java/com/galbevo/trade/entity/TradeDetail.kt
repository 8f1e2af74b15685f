/*
 * Holds one trade record as a mutable value, with amounts, fees and times as Long and states as
 * CommonEnum values.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * Every property is a constructor var, so the generated equals, hashCode and copy cover all of
 * them, and terminal is the only field that may be null.
 */
data class TradeDetail(
    var amount: Long,
    var bank: String,
    var cardLastNum: String,
    var cardNum: String,
    var channel: CommonEnum,
    var deductCardFee: Long,
    var errMsg: String,
    var fee: Long,
    var isDeduct: Boolean,
    var merTradeTicketUrl: String,
    var orderNo: String,
    var rsErrMsg: String,
    var settleAmount: Long,
    var settleBankCardNo: String,
    var settleBankName: String,
    var settleStatus: CommonEnum,
    var settleType: CommonEnum,
    var terminal: String?,
    var transStatus: CommonEnum,
    var transMode: CommonEnum,
    var isUnFreeze: Boolean,
    var transTime: Long,
    var deductStartTime: Long,
    var deductEndTime: Long,
    var deductAmt: Long,
    var isSVipTrans:Boolean,
    var sVipDeductAmount:Long,
    var sVipDay:Int,
    var packageDealType: Int
)
