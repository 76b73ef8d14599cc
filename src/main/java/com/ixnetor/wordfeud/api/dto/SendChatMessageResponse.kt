/*
 * Response holding the sent date of a chat message, parsed by SendChatMessageResponseJsonAdapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SendChatMessageResponse(
    val sent: Date
)
