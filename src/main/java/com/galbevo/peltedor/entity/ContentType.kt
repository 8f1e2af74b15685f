/*
 * Content type entry; every argument is required, though each may be null.
 */
package com.galbevo.peltedor.entity

data class ContentType(
        var name :String ?,
        var id:Int?,
        var ordinal:Int?
)
