/*
 * Wraps one mutable URL string that is empty when not supplied.
 */
package com.galbevo.trade.entity

data class TradeTickerInfo(
        var merTradeTicketUrl: String = ""
)
