/*
 * Immutable record of the personal details for step one: identity card number, images, name,
 * gender, validity range, business province and city, address and a biometrics flag. No field has
 * a default, so every value must be supplied when it is built.
 */
package com.galbevo.auth.entity

import com.galbevo.commonbase.entity.CommonEnum
import com.galbevo.commonbusiness.entity.ZoneInfo

/**
 * Each card side has an image field and a separate URL field, and both are plain strings.
 */
data class StepOne(
        /**
         * addressDetail
         */
        val addressDetail: String,
        /**
         * biometricsFlag
         */
        val biometricsFlag: Boolean,
        /**
         * bizCity
         */
        val bizCity: ZoneInfo,
        /**
         * bizProv
         */
        val bizProv: ZoneInfo,
        /**
         * IdCardBackImg
         */
        val idCardBackImg: String,
        /**
         * IdCardFrontImg
         */
        val idCardFrontImg: String,
        val idCardFrontUrl: String,
        val idCardBackUrl: String,
        /**
         * 身份证号码
         */
        val idCardNo: String,
        /**
         * realname
         */
        val realName: String,
        /**
         * gender
         */
        val gender: CommonEnum,
        /**
         * 证件有效期
         */
        val acctValidRange: String

)
