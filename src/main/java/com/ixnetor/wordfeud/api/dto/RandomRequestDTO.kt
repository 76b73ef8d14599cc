/*
 * Carries a random-game request's id, integer board type, ruleset and creation time, with toString
 * using the JSON name board_type.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class RandomRequestDTO(
    val id: Long,
    val boardType: Int,
    val ruleset: Int,
    val created: Date
) {
    override fun toString(): String =
        "RandomRequestDTO(id=$id, board_type=$boardType, ruleset=$ruleset, created=$created)"
}
