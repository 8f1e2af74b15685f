/*
 * Holds one merchant's account profile as an immutable value: identity and contact details, VIP
 * and supreme-VIP flags, settlement card and bank, business licence data, and transfer-direction
 * switches. It has no behaviour of its own; callers build it once with every field supplied and
 * then only read its properties. Because it is Serializable, it can be written with Java object
 * serialization and restored intact.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbase.entity.CommonEnum
import java.io.Serializable

/**
 * Every property is a non-null val, so none may be null at construction, and changing a value
 * means calling copy. The generated equals, hashCode and toString cover all constructor
 * properties. Serializing succeeds only if the runtime CommonEnum values in level, source, status
 * and merchantType are themselves Serializable.
 */
data class MerchantInfo(val code:String,
                        val idCardNo:String,//	身份证号
                        val isBind:Boolean,//	是否绑定
                        val isVip:Boolean,//	是否VIP
                        val level:CommonEnum,//	用户等级
                        val merchantId:String,//	商户id
                        val merchantName:String,//	商户名称
                        val phone:String,//	手机号
                        val registerTime:String,//	注册时间
                        val realName:String,//	真实姓名
                        val sn:String,//	SN码
                        val openMerchantTypeUpgrade: Boolean,//	是否开启个转企实名认证入口，true:开启入口，false:不开启
                        val isSuperVip: Boolean,//	是否是至尊VIP
                        val isOpenVip:Boolean,//	是否开通VIP
                        val accountException:Boolean,//	账户是否异常
                        val isSVipOpenDeduct:Boolean,
                        val iSVipChange: Boolean,
                        val isDualMode:Boolean,
                        val isAutoRenewal:Boolean,
                        val sVipOpenDeductAmount: Long,//	至尊会员开会抵扣
                        val sVipOpenDeductName:String,//	至尊会员开会抵扣
                        val vipValidityPeriod:String,//	VIP有效期
                        val isMandatoryOpenVip:Boolean,
                        val settleCardNo:String,
                        val source:CommonEnum,
                        val status:CommonEnum,
                        val merchantType:CommonEnum,
                        val settleBankName:String,
                        val avatarImgUrl:String,
                        val isHistoryOpenVip:Boolean,
                        val isOpenBToC:Boolean,//	是否开通B转C业务，true： 开通，false：不开通
                        val isOpenCToB:Boolean,//	是否开通C转B业务，true： 开通，false：不开通
                        val isHaveScanCode: Boolean,//	是否是扫码用户，true：是扫码用户，false：否
                        val licenseName:String,//	企业营业执照名称
                        val licenseRegNo:String,//	企业营业执照注册号
                        val personName:String,//	经营者姓名
                        val tripartiteStatus:Int //	三方补充信息
):Serializable
