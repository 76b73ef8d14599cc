/*
 * Bundles the game with its ruleset and board; all three are required.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTutorialGameResponse(
        val game: GameDTO,
        val ruleset: RulesetDTO,
        val board: BoardDTO
)
