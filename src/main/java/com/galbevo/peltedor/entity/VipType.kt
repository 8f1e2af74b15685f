/*
 * Holds a VIP type's name, ordinal and id, each nullable and mutable.
 */
package com.galbevo.peltedor.entity

data class VipType(
        var name: String?,
        var ordinal: Int?,
        var id: Int?
)
