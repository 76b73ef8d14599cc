/*
 * Converts SentInvitationStatusDTO to and from a JSON object with an id number and an invitee
 * string. Keys are matched against options in any order and unknown ones are skipped. Both fields
 * must be present and non-null when the object closes, or a JsonDataException is raised. Output
 * always writes id first, then invitee.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SentInvitationStatusDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SentInvitationStatusDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "invitee")

  /**
   * The primitive long adapter reads values that fit in a Long, so ids beyond the Int range are
   * kept.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "invitee")

  override fun fromJson(reader: JsonReader): SentInvitationStatusDTO {
    reader.beginObject()
    var id: Long? = null
    var invitee: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> invitee = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invitee", "invitee",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"invitee":"x"}, id stays null and missingProperty is thrown for id.
    return SentInvitationStatusDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        invitee = invitee ?: throw Util.missingProperty("invitee", "invitee", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SentInvitationStatusDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("invitee")
    stringAdapter.toJson(writer, value_.invitee)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentInvitationStatusDTO)"
}
