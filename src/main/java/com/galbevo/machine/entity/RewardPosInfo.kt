/*
 * Immutable value holder pairing a device's type, posId and sn with an isAchieve flag.
 */
package com.galbevo.machine.entity

import com.galbevo.commonbase.entity.CommonEnum

data class RewardPosInfo(
        val deviceType: CommonEnum,
        val isAchieve: Boolean,
        val posId: String,
        val sn: String
)
