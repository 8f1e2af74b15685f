package com.galbevo.peltedor.entity

import com.galbevo.trade.entity.RateConfig

/**
 * The rates that come with one SVIP plan.
 */
data class SvipRateBean(
        val vipConfigId: String? = null,
        val rateConfig: RateConfig? = null
)
