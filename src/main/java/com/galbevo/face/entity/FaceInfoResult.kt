/*
 * Immutable holder of eight required strings, compared by value and copyable through the generated
 * copy.
 */
package com.galbevo.face.entity

data class FaceInfoResult(
    val agreementNo: String,
    val faceId: String,
    val openApiAppId: String,
    val openApiAppVersion: String,
    val openApiNonce: String,
    val openApiSign: String,
    val openApiUserId: String,
    val license: String
)
