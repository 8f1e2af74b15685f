package com.galbevo.peltedor.entity

/**
 * One question of the account unfreeze questionnaire.
 */
data class QuestionListBean(
        val subject: String = "",
        val content: String? = null
)
