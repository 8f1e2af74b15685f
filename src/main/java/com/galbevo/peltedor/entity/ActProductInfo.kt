/*
 * Pairs a numeric product type with its name, defaulting to zero and empty.
 */
package com.galbevo.peltedor.entity

data class ActProductInfo(
        /**产品类型*/
        var productType: Int = 0,
        /**产品名称*/
        var productName: String = ""
        )
