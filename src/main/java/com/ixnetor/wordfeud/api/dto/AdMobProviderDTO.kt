/*
 * One ad provider entry, read and written by its Moshi adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdMobProviderDTO(val id: String, val name: String, val privacy_policy_url: String)
