/*
 * Carries one relationship entry that RelationshipDTOJsonAdapter reads from and writes to JSON:
 * the other user, a relationship type, three optional name parts and win, loss and tie counts.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.RelationshipType
import java.util.Date

@JsonClass(generateAdapter = true)
data class RelationshipDTO(
    val user_id: Long,
    val username: String,
    val avatar_updated: Date,
    val type: RelationshipType,
    val fb_first_name: String?,
    val fb_middle_name: String?,
    val fb_last_name: String?,
    val games_won: Int,
    val games_lost: Int,
    val games_tied: Int
)
