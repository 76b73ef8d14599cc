/*
 * Wraps a list of player stats that travels under the JSON key result, which is also the label
 * toString uses.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicStatsListResponse(
    val players: List<PlayerStatsDTO>
) {
    override fun toString(): String = "PublicStatsListResponse(result=$players)"
}
