/*
 * Immutable pair of an integer code and a message, compared by value.
 */
package com.galbevo.face.entity

data class FinalFaceResult(
    val code: Int,
    val msg: String
)
