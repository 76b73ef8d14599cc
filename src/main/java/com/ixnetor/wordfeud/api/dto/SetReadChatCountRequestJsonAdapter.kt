/*
 * Reads and writes SetReadChatCountRequest as a JSON object holding one required int,
 * "read_chat_count"; any other key is skipped, and the number itself is handled by Moshi's
 * primitive int adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetReadChatCountRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetReadChatCountRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("read_chat_count")

  /**
   * Int::class.javaPrimitiveType asks for the int adapter rather than the boxed Integer one; the
   * last argument names the property in Moshi's lookup error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "read_chat_count")

  override fun fromJson(reader: JsonReader): SetReadChatCountRequest {
    // Stays null until the key is seen, which is how a missing key is told apart from a real value
    // of 0.
    var readChatCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> readChatCount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("read_chat_count", "read_chat_count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SetReadChatCountRequest(
        read_chat_count = readChatCount ?:
            throw Util.missingProperty("read_chat_count", "read_chat_count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetReadChatCountRequest?) {
    // Callers that may pass null must use nullSafe(), which writes JSON null instead of reaching
    // this throw.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("read_chat_count")
    intAdapter.toJson(writer, value_.read_chat_count)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SetReadChatCountRequest").append(')') }
}
