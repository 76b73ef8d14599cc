/*
 * Pairs a numeric ruleset with a board type, keyed in JSON as ruleset and board_type.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.BoardType

@JsonClass(generateAdapter = true)
data class CreateRandomRequestRequest(
    val ruleset: Int,
    val board_type: BoardType
)
