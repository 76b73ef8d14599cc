/*
 * Email login payload: credentials, language code, device id and platform, all non-null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginByEmailRequest(
    val email: String,
    val password: String,
    val language_code: String,
    val device_id: String,
    val platform: String
)
