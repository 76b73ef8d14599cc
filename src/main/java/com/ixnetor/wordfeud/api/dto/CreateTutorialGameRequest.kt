/*
 * A single required integer naming the ruleset for a tutorial game.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTutorialGameRequest(
        val ruleset: Int
)
