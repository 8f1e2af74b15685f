/*
 * Carries an upload's returned uri and file path, both defaulting to empty strings.
 */
package com.galbevo.commonbusiness.entity

data class UploadImgBackBean(
    var uri: String = "",
    var filepath: String = ""
)
