/*
 * Request body for logging in by numeric account id and password; all five fields are required.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginByIdRequest(
        val id: Long,
        val password: String,
        val language_code: String,
        val device_id: String,
        val platform: String
)
