/*
 * Holds one balance entry: its date, CommonEnum title, amount, type code and an sn that may be
 * null.
 */
package com.galbevo.trade.entity

import com.galbevo.commonbase.entity.CommonEnum

data class BalanceDetailBean(
        val createDate: String,
        val title: CommonEnum,
        val tradeAmount: Long,
        val type: Int,
        val sn: String?
)
