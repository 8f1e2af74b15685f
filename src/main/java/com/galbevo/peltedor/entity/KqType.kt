package com.galbevo.peltedor.entity

/**
 * @description 设备的通道类型
 */
data class KqType(
        var name :String?,
        var id: Int?,
        var ordinal: Int?
)
