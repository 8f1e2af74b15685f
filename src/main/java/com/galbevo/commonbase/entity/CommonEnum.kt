/*
 * A Serializable name and id pair, defaulting to an empty name and id 0.
 */
package com.galbevo.commonbase.entity

import java.io.Serializable

data class CommonEnum(var name: String = "", var id: Int = 0) : Serializable
