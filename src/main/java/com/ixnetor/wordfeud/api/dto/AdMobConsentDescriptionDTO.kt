/*
 * Immutable list of ad providers, read and written by Moshi.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdMobConsentDescriptionDTO(val ad_providers: List<AdMobProviderDTO>)
