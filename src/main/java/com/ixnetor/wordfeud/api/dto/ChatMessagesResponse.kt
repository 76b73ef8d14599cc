/*
 * Carries a list of chat messages under a single messages key.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessagesResponse(
    val messages: List<ChatMessageDTO>
)
