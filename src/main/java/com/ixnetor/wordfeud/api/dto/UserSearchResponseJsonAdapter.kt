/*
 * Converts UserSearchResponse to and from JSON, handing the user list to a Moshi list adapter
 * created once in the constructor. fromJson reads one object, keeps only the "result" key and
 * builds the response after the closing brace. toJson writes that one key back. Neither direction
 * accepts a null: a missing or null value throws instead.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserSearchResponse>() {
  /**
   * selectName maps "result" to index 0 and any other key to -1 using these prebuilt options.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result")
  private val resultAdapter: JsonAdapter<List<UserDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserDTO::class.java),
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): UserSearchResponse {
    var result: List<UserDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here; if "result" appears twice, the later value
          // replaces the earlier one.
          result = resultAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("result", "result", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key can only be detected once the object has closed: {} throws, while
    // {"result":[]} gives an empty list.
    return UserSearchResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserSearchResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(UserSearchResponse)"
}
