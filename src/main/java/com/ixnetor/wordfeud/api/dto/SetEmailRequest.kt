/*
 * Request body holding one email string for Moshi to serialize.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetEmailRequest(
    val email: String
)
