/*
 * Chat message request body with one message text, handled by SendChatMessageRequestJsonAdapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendChatMessageRequest(
    val message: String
)
