/*
 * Immutable payload pairing a consent description with platform, version strings and an integer
 * build.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddAdConsentRequest(
    val type: String,
    val description: ConsentDescriptionDTO,
    val platform: String,
    val version: String,
    val build: Int
)
