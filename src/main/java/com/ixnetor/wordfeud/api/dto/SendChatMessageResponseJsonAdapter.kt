/*
 * Reads and writes SendChatMessageResponse as a JSON object holding one sent date, leaving the
 * date format to a Date adapter fetched from the supplied Moshi. Parsing collects the field into a
 * nullable local and ignores other keys. It checks for presence only after endObject, so the whole
 * object is consumed before any missing-property error.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SendChatMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SendChatMessageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sent")

  /**
   * The lookup happens at construction, so a Moshi that cannot adapt Date fails here rather than
   * during parsing.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "sent")

  override fun fromJson(reader: JsonReader): SendChatMessageResponse {
    reader.beginObject()
    var sent: Date? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sent = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sent", "sent", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendChatMessageResponse(
        sent = sent ?: throw Util.missingProperty("sent", "sent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SendChatMessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sent")
    dateAdapter.toJson(writer, value_.sent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SendChatMessageResponse)"
}
