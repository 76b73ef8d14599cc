/*
 * Holds one invitation record whose properties map to same-named JSON keys through a generated
 * adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class InvitationDTO(
        val id: Long,
        val inviter: String,
        val invitee: String,
        val board_type: Int,
        val ruleset: Long,
        val sent: Date)
