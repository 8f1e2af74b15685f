package com.galbevo.peltedor.entity

/**
 * @description 营业执照
 */
data class BizLicenseOcrBean(
        val personName: String, // 联系人
        val licenseName: String, // 营业执照名称
        val licenseRegNo: String, // 营业执照编号
        val isSelf: Boolean // 是否是个人

)
