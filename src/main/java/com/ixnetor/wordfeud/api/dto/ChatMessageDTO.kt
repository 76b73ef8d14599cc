/*
 * Holds one chat message: the sender id, the text and the time it was sent.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ChatMessageDTO(
    val sender: Long,
    val message: String,
    val sent: Date
) {
    // Hashing and printing follow the JSON order: sender, sent, message.
    override fun hashCode(): Int {
        // equals stays the data-class one over these same three fields, so equal messages still
        // get equal hash codes.
        var result = sender.hashCode()
        result = 31 * result + sent.hashCode()
        return 31 * result + message.hashCode()
    }

    override fun toString(): String =
        "ChatMessageDTO(sender=$sender, sent=$sent, message=$message)"
}
