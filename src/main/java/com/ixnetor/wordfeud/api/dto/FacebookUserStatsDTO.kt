/*
 * Per-user win, loss and tie counts; fb_user_id goes through the FacebookUserId qualifier instead
 * of the plain String adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacebookUserStatsDTO(
        val user_id: Long, // Wordfeud user id
        @FacebookUserId val fb_user_id: String,
        val games_won: Int,
        val games_lost: Int,
        val games_tied: Int
)
