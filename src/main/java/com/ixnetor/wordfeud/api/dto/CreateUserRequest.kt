/*
 * Request body made of six required strings, read and written by CreateUserRequestJsonAdapter
 * under these exact property names.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateUserRequest(
        val email: String,
        val username: String,
        val password: String,
        val language_code: String,
        val device_id: String,
        val platform: String
)
