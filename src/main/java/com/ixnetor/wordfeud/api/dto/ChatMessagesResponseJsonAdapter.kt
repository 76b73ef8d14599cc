/*
 * Maps the JSON object holding a messages array to a ChatMessagesResponse and back. Each element
 * goes through whatever adapter Moshi provides for ChatMessageDTO. Other keys are skipped on read,
 * while messages itself is required and may not be null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatMessagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessagesResponse>() {
    val options: Options =
        Options.of("messages")
    /**
     * The parameterized List type makes Moshi combine its collection adapter with the
     * ChatMessageDTO adapter, so one bad element fails the whole list.
     */
    val listAdapter: JsonAdapter<List<ChatMessageDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ChatMessageDTO::class.java), emptySet(),
            "messages"
        )

    override fun fromJson(reader: JsonReader): ChatMessagesResponse {
        reader.beginObject()
        var messages: List<ChatMessageDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list, which is accepted; only null or a missing
                // key throws.
                0 -> messages = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messages", "messages", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatMessagesResponse(
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatMessagesResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("messages")
        listAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessagesResponse)"
}
