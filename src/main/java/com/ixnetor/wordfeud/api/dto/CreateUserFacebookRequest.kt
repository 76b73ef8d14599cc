/*
 * Six required strings: a new user's details plus a Facebook access token.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateUserFacebookRequest(
        val username: String,
        val fb_access_token: String,
        val password: String,
        val language_code: String,
        val device_id: String,
        val platform: String
)
