/*
 * Converts GameStatusDTO to and from a JSON object with four required fields. fromJson loops over
 * the keys in whatever order they arrive and keeps each value in a nullable local. After the
 * object closes, it checks that every field was seen. toJson writes the four fields in a fixed
 * order through the same adapters, which are resolved once from the Moshi instance when this
 * adapter is built.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

internal class GameStatusDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GameStatusDTO>() {

  /**
   * The positions 0 to 3 here must line up with the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "chat_count",
      "read_chat_count", "updated")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * One Int adapter serves both chat_count and read_chat_count; the chat_count label is only the
   * field name handed to Moshi for error reporting.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "chat_count")

  /**
   * How updated is read and written depends entirely on the Date adapter this Moshi instance
   * supplies.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "updated")

  override fun toString(): String = "GeneratedJsonAdapter(GameStatusDTO)"

  override fun fromJson(reader: JsonReader): GameStatusDTO {
    var id: Long? = null
    var chatCount: Int? = null
    var readChatCount: Int? = null
    var updated: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws here, before the missing-property
        // check runs.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> chatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chat_count",
            "chat_count", reader)
        2 -> readChatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_chat_count",
            "read_chat_count", reader)
        3 -> updated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated",
            "updated", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without updated ends the loop with updated still null, so the missing-property
    // error for updated is thrown here.
    return GameStatusDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        chat_count = chatCount ?: throw Util.missingProperty("chat_count", "chat_count", reader),
        read_chat_count = readChatCount ?: throw Util.missingProperty("read_chat_count",
            "read_chat_count", reader),
        updated = updated ?: throw Util.missingProperty("updated", "updated", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GameStatusDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("chat_count")
    intAdapter.toJson(writer, value_.chat_count)
    writer.name("read_chat_count")
    intAdapter.toJson(writer, value_.read_chat_count)
    writer.name("updated")
    dateAdapter.toJson(writer, value_.updated)
    writer.endObject()
  }
}
