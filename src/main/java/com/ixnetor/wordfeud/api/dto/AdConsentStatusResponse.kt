/*
 * Consent-status payload of one flag and two lists, with a Moshi adapter generated for it.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdConsentStatusResponse(
    val is_in_eea_or_unknown: Boolean,
    val applicable_consents: List<String>,
    val admob_providers: List<AdMobProviderDTO>
)
