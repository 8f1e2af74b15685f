package com.galbevo.peltedor.entity

/**
 * @description 设备型号
 */
data class DeviceType(
        var name :String ?,
        var ordinal:Int?,
        var id:Int?,
        var kqType:KqType ?
)
