/*
 * Wraps the game state returned after a move; game is required.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoveResponse(
  val game: GameDTO
)
