/*
 * Holds a place's ad code, address, and its province, city and district zones.
 */
package com.galbevo.commonbusiness.entity

data class PlaceInfoBean(
    var adCode: String,
    var address: String,
    var city: ZoneInfo,
    var district: ZoneInfo,
    var prov: ZoneInfo
)
