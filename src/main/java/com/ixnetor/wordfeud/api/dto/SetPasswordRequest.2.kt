package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

/**
 * The property name is the JSON key; renaming it changes the wire format.
 */
@JsonClass(generateAdapter = true)
data class SetPasswordRequest(
    val password: String
)
