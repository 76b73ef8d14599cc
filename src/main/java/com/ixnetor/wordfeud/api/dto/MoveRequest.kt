/*
 * Holds a move: formed words, ruleset number and placed tiles.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoveRequest(
  val words: List<String>,
  val ruleset: Int,
  val move: List<BoardTileDTO>
)
