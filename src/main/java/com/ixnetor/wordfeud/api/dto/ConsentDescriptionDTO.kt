/*
 * Groups MoPub and AdMob consent descriptions with a list of UI consent entries.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentDescriptionDTO(
    val mopub: MoPubConsentDescriptionDTO,
    val admob: AdMobConsentDescriptionDTO,
    val ui: List<UIConsentDescriptionDTO>
)
