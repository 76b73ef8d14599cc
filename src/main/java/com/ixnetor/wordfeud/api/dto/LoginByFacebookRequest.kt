/*
 * Facebook login payload: access token, language code, device id and platform, all non-null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginByFacebookRequest(
    val fb_access_token: String,
    val language_code: String,
    val device_id: String,
    val platform: String
)
