/*
 * Reads and writes a ChatMessageDTO as a JSON object with the keys sender, sent and message.
 * fromJson collects each key into a local in whatever order the input gives, then requires all
 * three once the object closes. toJson always emits them in the order sender, sent, message. How
 * the Date is encoded depends on the Date adapter registered with the Moshi instance that is
 * passed in.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ChatMessageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessageDTO>() {
    /**
     * The when branches in fromJson test these positions, 0 to 2, so a reorder here must be
     * matched there.
     */
    val options: Options =
        Options.of("sender", "sent", "message")
    val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "sender")
    /**
     * Moshi has no built-in Date adapter, so building this adapter fails unless one, such as
     * Rfc3339DateJsonAdapter, was added to the Moshi instance.
     */
    val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "sent")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): ChatMessageDTO {
        reader.beginObject()
        var sender: Long? = null
        var sent: Date? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails right away, and a repeated key overwrites the value read
                // earlier.
                0 -> sender = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sender", "sender", reader)
                1 -> sent = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sent", "sent", reader)
                2 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key is missing, missingProperty reports the first absent one in this order.
        return ChatMessageDTO(
            sender = sender ?: throw Util.missingProperty("sender", "sender", reader),
            sent = sent ?: throw Util.missingProperty("sent", "sent", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatMessageDTO?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("sender")
        longAdapter.toJson(writer, value.sender)
        writer.name("sent")
        dateAdapter.toJson(writer, value.sent)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessageDTO)"
}
