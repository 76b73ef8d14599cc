/*
 * Carries four optional strings; the generated adapter accepts each as absent or null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoPubConsentDescriptionDTO(
        val vendor_list_version: String?,
        val privacy_policy_version: String?,
        val privacy_policy_link: String?,
        val vendor_list_iab_format: String?
)
