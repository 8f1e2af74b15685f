/*
 * Single-field data holder whose tips text may be null.
 */
package com.galbevo.machine.entity

data class BindSnBean(
        val tips: String?
)
