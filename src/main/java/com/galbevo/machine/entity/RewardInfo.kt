/*
 * Immutable value holder for one device SN's reward data: activation times, deal amount, service,
 * total reward, remark, merchant number and an active flag.
 */
package com.galbevo.machine.entity

import com.galbevo.commonbase.entity.CommonEnum

data class RewardInfo(
        val activeTime: Long,
        val dealAmount: Long,
        val deviceType: CommonEnum,
        val merchantNo: String,
        val rewardRemark: String,
        val service: Long,
        val sn: String,
        val firstActiveTime: String,
        val totalReward: Long,
        val isActive:Boolean
)
