/*
 * Request body that carries a single password string.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckPasswordRequest(
    val password: String
)
