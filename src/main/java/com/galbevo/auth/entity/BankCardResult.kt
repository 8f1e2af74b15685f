/*
 * Bank card data whose fields all have defaults, so it needs no constructor arguments.
 */
package com.galbevo.auth.entity

import com.galbevo.commonbase.entity.CommonEnum

data class BankCardResult(
        val bankId: Long = 0,
        val bankName: String = "",
        val bankcardNo: String = "",
        val binNum: String = "",
        val cardType: CommonEnum = CommonEnum()
)
