/*
 * Holds daily and monthly trade figures, split into card and scan groups of three values each.
 */
package com.galbevo.trade.entity

/**
 * All defaults are zero, so QuotaAmountInfo() builds an empty record.
 */
data class QuotaAmountInfo(
    var monthTradePer: Double = 0.0,
    // 月刷卡量
    var monthTradeSum: Long = 0L,
    // 月刷卡交易笔数
    var monthTrans: Long = 0L,
    var scanMonthTradePer: Double = 0.0,
    // 月扫码量
    var scanMonthTradeSum: Long = 0L,
    // 月扫码交易笔数
    var scanMonthTrans: Long = 0L,
    var scanTodayTradePer: Double = 0.0,
    // 日扫码量
    var scanTodayTradeSum: Long = 0L,
    // 日扫码交易笔数
    var scanTodayTrans: Long = 0L,
    var todayTradePer: Double = 0.0,
    // 日刷卡量
    var todayTradeSum: Long = 0L,
    // 日刷卡交易笔数
    var todayTrans: Long = 0L
)
