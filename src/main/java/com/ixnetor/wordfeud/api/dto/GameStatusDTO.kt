/*
 * Game status record: id, chat and read-chat counts, and last update time.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class GameStatusDTO(
    val id: Long,
    val chat_count: Int,
    val read_chat_count: Int,
    val updated: Date
)
