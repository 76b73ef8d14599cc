/*
 * Response carrying a single avatar_updated date, with a matching Moshi adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SetAvatarResponse(
    val avatar_updated: Date
)
