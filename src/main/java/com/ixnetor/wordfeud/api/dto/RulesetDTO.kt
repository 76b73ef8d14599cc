/*
 * Carries a ruleset number, its language code and two maps from tile string keys to integers.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RulesetDTO(
    val ruleset: Int,
    val language_code: String,
    val tile_points: Map<String, Int>,
    val tile_counts: Map<String, Int>
)
