/*
 * Bundles an AccountDataBean page with two Long values, successAmount and successNo.
 */
package com.galbevo.trade.entity

data class PageDataBean(
    val pageData: AccountDataBean,
    val successAmount: Long,
    val successNo: Long
)
