/*
 * Converts PublicStatsListResponse to and from a JSON object whose only known key is result. Each
 * list element is handled by whatever adapter the Moshi instance supplies for PlayerStatsDTO.
 * Reading and writing share the options table and the list adapter, and both are built once in the
 * constructor.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PublicStatsListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PublicStatsListResponse>() {
  /**
   * selectName returns 0 for result and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val listAdapter: JsonAdapter<List<PlayerStatsDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayerStatsDTO::class.java),
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): PublicStatsListResponse {
    var players: List<PlayerStatsDTO>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null list is rejected with an exception. If result appears twice, the last
        // value read is kept.
        0 -> players = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without result fails here, after the whole object has already been consumed.
    return PublicStatsListResponse(
        players = players ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PublicStatsListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listAdapter.toJson(writer, value.players)
    writer.endObject()
  }

  /**
   * The capacity 45 is the exact length of the text: 21 for the prefix, 23 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PublicStatsListResponse").append(')')
    }
}
