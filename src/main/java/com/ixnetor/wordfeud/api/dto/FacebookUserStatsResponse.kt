/*
 * Holds the list read from the JSON object's "result" field.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacebookUserStatsResponse(val result: List<FacebookUserStatsDTO>)
