/*
 * Mutable title and content pair with no defaults, so both must be given.
 */
package com.galbevo.auth.entity

data class QuestionInfoBean(
        var title: String,
        var content: String
)
