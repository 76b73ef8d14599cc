/*
 * Converts SwapRequest to and from a JSON object whose one required member, "tiles", is an array
 * of strings. The array is handed to a List<String> adapter that Moshi builds from the
 * parameterized type.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SwapRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SwapRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tiles")

  /**
   * Types.newParameterizedType keeps the String element type, which List::class.java alone would
   * lose to erasure.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "tiles")

  override fun fromJson(reader: JsonReader): SwapRequest {
    var tiles: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted as an empty list; only a JSON null or a missing key throws.
        0 -> tiles = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tiles", "tiles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SwapRequest(
        tiles = tiles ?: throw Util.missingProperty("tiles", "tiles", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwapRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tiles")
    stringListAdapter.toJson(writer, value_.tiles)
    writer.endObject()
  }

  /**
   * Capacity 33 is exactly "GeneratedJsonAdapter(" (21 characters), plus "SwapRequest" (11), plus
   * ')'.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SwapRequest").append(')') }
}
