/*
 * Holds a settlement card number, its bank name and a balance, each defaulting to empty or zero.
 */
package com.galbevo.trade.entity

data class AccountInfo(
        var settleBankCardNo: String = "",
        var settleBankName: String = "",
        var balanceAmount: Long = 0
)
