package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.BoardType

/**
 * The current user has received an invitation from someone else
 */
@JsonClass(generateAdapter = true)
data class ReceivedInvitationStatusDTO(
    val id: Long,
    val inviter: String,
    val boardType: BoardType,
    val ruleset: Int
) {
    /**
     * Prints board_type, the JSON key, rather than the property name boardType.
     */
    override fun toString(): String =
        "ReceivedInvitationStatusDTO(id=$id, inviter=$inviter, board_type=$boardType, ruleset=$ruleset)"
}
