/*
 * Holds one page of TradeInfo records, plus the total record count, total page count and this
 * page's index and size.
 */
package com.galbevo.trade.entity

data class AccountDataBean(
        val data: MutableList<TradeInfo> = arrayListOf(),
        val dataTotal: Int,
        val pageTotal: Int,
        val pageIndex: Int,
        val pageSize: Int
)
