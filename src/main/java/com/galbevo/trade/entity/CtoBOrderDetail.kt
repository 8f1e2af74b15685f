/*
 * Holds one order's payment details, including a QR code URL; it is Serializable, so instances can
 * go through Java object serialization.
 */
package com.galbevo.trade.entity

import java.io.Serializable

data class CtoBOrderDetail(
        var amount: Long,
        var payOrderTime: String,
        var payType: Int,
        var payQrCodeUrl: String,
        var outTradeNo: String
):Serializable
