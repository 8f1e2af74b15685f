package com.galbevo.peltedor.entity

/**
 * The latest app version: isUpdate is 1 for an optional update and 2 for a forced one.
 */
data class UpdateInfo(
        val isUpdate: Int = 0,
        val version: Int = 0,
        val updateContent: String = "",
        val downloadUrl: String = ""
)
