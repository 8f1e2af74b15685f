/*
 * Required name, type and version of one resource, with no defaults.
 */
package com.galbevo.commonbusiness.entity

data class ConfigVersionBean(
        val resName: String,
        val resType: String,
        val resVersion: String
)
