package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

/**
 * One tile on the board: column x, row y, its letter, and whether it is a blank standing for
 * that letter. On the wire a tile is [x, y, "L", isBlank] (BoardTileDTOListAdapter).
 */
@JsonClass(generateAdapter = true)
data class BoardTileDTO(
    val x: Int,
    val y: Int,
    val letter: String,
    val isBlank: Boolean
)
