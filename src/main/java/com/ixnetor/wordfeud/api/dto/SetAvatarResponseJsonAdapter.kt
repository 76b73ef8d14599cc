/*
 * Reads and writes SetAvatarResponse as a JSON object with a single avatar_updated key, leaving
 * the date format to a Date adapter from the supplied Moshi. The Kotlin property keeps the JSON
 * name while the local in fromJson is avatarUpdated. Both Util errors name the field
 * avatar_updated.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SetAvatarResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SetAvatarResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("avatar_updated")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "avatar_updated")

  override fun fromJson(reader: JsonReader): SetAvatarResponse {
    reader.beginObject()
    var avatarUpdated: Date? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> avatarUpdated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar_updated",
            "avatar_updated", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any other key, including a differently cased avatarUpdated, is dropped here, so such a
          // payload ends in missingProperty.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SetAvatarResponse(
        avatar_updated = avatarUpdated ?: throw Util.missingProperty("avatar_updated", "avatar_updated",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetAvatarResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value_.avatar_updated)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetAvatarResponse)"
}
