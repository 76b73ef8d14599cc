/*
 * Request body for logging in by username and password, with five required string fields.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginByUsernameRequest(
        val username: String,
        val password: String,
        val language_code: String,
        val device_id: String,
        val platform: String
)
