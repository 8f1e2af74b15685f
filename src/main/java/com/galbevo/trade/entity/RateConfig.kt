/*
 * Holds immutable Long settings in discount and normal groups of rates and tops, card, scan and
 * trans quotas, and current amounts, with data-class equality, copy and toString built from these
 * fields.
 */
package com.galbevo.trade.entity

/**
 * All twenty fields are non-null vals with no defaults, so every value must be given at
 * construction.
 */
data class RateConfig(
        val discountCloudRate: Long,
        val discountCreditRate: Long,
        val discountDebitRate: Long,
        val discountTop: Long,
        val normalCloudRate: Long,
        val normalCreditRate: Long,
        val normalDebitRate: Long,
        val normalTop: Long,
        val payCardDayQuota: Long,
        val payCardMonthQuota: Long,
        val payCardSingleQuota: Long,
        val scanDayQuota: Long,
        val scanMonthQuota: Long,
        val transDayQuota: Long,
        val transMonthQuota: Long,
        val normalWxAliRate: Long,
        val discountWxAliRate: Long,
        val debitCreditNowAmount: Long,
        val wxAliNowAmount: Long,
        val quickQrcodeNowAmount: Long
)
