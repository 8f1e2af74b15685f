/*
 * Mutable pair of bank name and card number, both defaulting to empty strings.
 */
package com.galbevo.auth.entity

data class BankInfo(
        var bank: String = "",
        var cardNo: String = ""
)
