/*
 * Mutable identity card fields; each defaults to empty, allowing a no-argument constructor.
 */
package com.galbevo.auth.entity

data class IdCardResult(
        var name: String = "",
        var idcard: String = "",
        var validDate: String = "",
        var sex: String = ""
)
