/*
 * Request body carrying one integer, read_chat_count, serialized under that exact key.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetReadChatCountRequest(
    val read_chat_count: Int
)
