package com.galbevo.peltedor.entity

/**
 * One requirement row of the business certification: its status icon, title and text.
 */
data class RealAutherInfoBean(
        val res: Int,
        val title: String,
        val content: String
)
