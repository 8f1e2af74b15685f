/*
 * Holds the data for the third step: real name, credit card image, URL and number.
 */
package com.galbevo.auth.entity

data class StepThree(
    val realName: String,
    val creditCardImg: String,
    val creditCardUrl: String,
    val creditCardNo: String,
)
