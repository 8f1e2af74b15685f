/*
 * Holds one trade record as read-only values. The data class supplies equals, hashCode and copy,
 * so records with identical fields compare equal. isSuccess is typed Int, unlike the Boolean flags
 * beside it.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

data class TradeInfo(
        val amount: Long,
        val cardNum: String,
        val channel: CommonEnum,
        val createTime: Long,
        val entryMode: CommonEnum,
        val id: String,
        val isDeduct: Boolean,
        val isSuccess: Int,
        val settleType: CommonEnum,
        val transStatus: CommonEnum,
        val transMode: CommonEnum,
        val transTime: Long,
        val isSVipTrans: Boolean
)
