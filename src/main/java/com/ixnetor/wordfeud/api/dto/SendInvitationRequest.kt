/*
 * Invitation request naming the invitee, a ruleset number and a board type.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.BoardType

@JsonClass(generateAdapter = true)
data class SendInvitationRequest(
    val invitee: String,
    val ruleset: Int,
    val board_type: BoardType
)
