package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 * desc   : 提现记录实体
*/
/**
 * @param cashOrderNo 订单号
 * @param tradeAmount 提现金额
 * @param createDate 提现时间
 * @param settleBankName 到账银行
 * @param settleBankCardNo 到账卡号
 * @param tradeStatus 状态 取自枚举 CommonEnum.kt
 */
data class WithdrawRecordBean(
    val cashOrderNo: String,
    val createDate: String,
    val settleBankCardNo: String,
    val settleBankName: String,
    val tradeAmount: Long,
    val tradeStatus: CommonEnum
)
