/*
 * Response holding a single username, which may be null or absent in the JSON.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisassociateFacebookUserResponse(
        val username: String?
)
