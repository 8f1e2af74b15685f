package com.galbevo.commonbusiness.entity

import java.io.Serializable

/**
 * 通用静态参数
 */
data class StaticCommonBean(
    val extendColumn: String,
    val remark: String,
    val resCategory: String,
    val resKey: String,
    val resName: String,
    val resProperty: Int,
    val resSortNum: String,
    val resType: Int,
    val resValue: String
) : Serializable
