/*
 * Brand entry whose name, id and ordinal are nullable but have no defaults, so all three must be
 * passed.
 */
package com.galbevo.peltedor.entity

data class BrandType(
        var name :String?,
        var id: Int?,
        var ordinal: Int?
)
