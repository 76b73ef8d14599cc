/*
 * Report about a user with required tags, comment and chat-log flag; game_id is the only nullable
 * property.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.ReportTag

@JsonClass(generateAdapter = true)
data class CreateUserReportRequest(
        val user_id: Long,
        val tags: List<ReportTag>,
        val comment: String,
        val attach_chat_log: Boolean,
        val game_id: Long?
)
