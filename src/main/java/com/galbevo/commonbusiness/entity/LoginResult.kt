/*
 * Mutable login outcome; each field defaults to an empty string or zero.
 */
package com.galbevo.commonbusiness.entity

data class LoginResult(var token: String = "",
                       var id: String = "",
                       var code: String = "",
                       var status: Int = 0)
