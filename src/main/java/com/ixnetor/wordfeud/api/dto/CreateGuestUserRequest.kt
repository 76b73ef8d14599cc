/*
 * Holds four strings whose property names serve as-is as the JSON keys.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateGuestUserRequest(
    val password: String,
    val language_code: String,
    val device_id: String,
    val platform: String
)
