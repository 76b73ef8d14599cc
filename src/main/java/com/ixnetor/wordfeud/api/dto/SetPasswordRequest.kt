/*
 * Request body holding a single password string, marked for Moshi adapter lookup.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetPasswordRequest(
    val password: String
)
