/*
 * Last move record: move_type and user_id required, the other four fields may be null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastMoveDTO(
    val move_type: String,
    val user_id: Long,
    val move: List<BoardTileDTO>?,
    val main_word: String?,
    val points: Int?,
    val tile_count: Int?
)
