package com.ixnetor.wordfeud.api.dto

/**
 * The consent texts for one language, the short one and the detailed one that the consent
 * screen shows.
 */
data class UIConsentDescriptionDTO(
    val language_code: String,
    val consent_text: String,
    val consent_text_detailed: String
)
