/*
 * Has the same fields as RandomRequestDTO, except that boardType is a BoardType rather than an
 * Int. Its JSON form is therefore whatever the Moshi BoardType adapter reads and writes.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.BoardType
import java.util.Date

/**
 * The user has requested a random game
 */
@JsonClass(generateAdapter = true)
data class RandomRequestStatusDTO (
    val id: Long,
    val boardType: BoardType,
    val ruleset: Int,
    val created: Date
) {
    override fun toString(): String =
        "RandomRequestStatusDTO(id=$id, board_type=$boardType, ruleset=$ruleset, created=$created)"
}
