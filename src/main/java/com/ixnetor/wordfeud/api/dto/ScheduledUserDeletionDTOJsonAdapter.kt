/*
 * Converts ScheduledUserDeletionDTO to and from a JSON object with the keys created and scheduled,
 * passing each date to one Date adapter obtained from Moshi. Reading gathers the fields in any
 * order into nullable locals. It builds the object only after endObject, so a missing key or a
 * null date fails with a JsonDataException that names the field. Writing always emits both keys in
 * that fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ScheduledUserDeletionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduledUserDeletionDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("created", "scheduled")

  /**
   * Looked up once at construction and shared by both fields, so the given Moshi must already be
   * able to adapt Date.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "created")

  override fun fromJson(reader: JsonReader): ScheduledUserDeletionDTO {
    reader.beginObject()
    var created: Date? = null
    var scheduled: Date? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; the last occurrence wins.
        0 -> created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
        1 -> scheduled = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scheduled", "scheduled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // When selectName returns -1 it has not consumed the name, so skipName must come before
          // skipValue. For example, in {"id":1,"created":…} both id and its value are discarded.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ScheduledUserDeletionDTO(
        created = created ?: throw Util.missingProperty("created", "created", reader),
        scheduled = scheduled ?: throw Util.missingProperty("scheduled", "scheduled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScheduledUserDeletionDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created")
    dateAdapter.toJson(writer, value_.created)
    writer.name("scheduled")
    dateAdapter.toJson(writer, value_.scheduled)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ScheduledUserDeletionDTO)"
}
