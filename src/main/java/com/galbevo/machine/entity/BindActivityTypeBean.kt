/*
 * Data holder pairing a planId string with an integer type and text desc.
 */
package com.galbevo.machine.entity

data class BindActivityTypeBean(
        var planId: String,
        var type: Int,
        var desc: String
)
