/*
 * Converts LastMoveDTO to and from JSON. Only move_type and user_id must be present and non-null.
 * The other four fields fall back to null when they are absent or null. fromJson collects values
 * in locals while it scans the object and builds the DTO once the object closes. toJson writes all
 * six names in a fixed order using the same adapters.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LastMoveDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LastMoveDTO>() {

  /**
   * These positions are the indices 0 to 5 matched by the when in fromJson, so order matters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("move_type", "user_id", "move",
      "main_word", "points", "tile_count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "move_type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "user_id")

  /**
   * Typed as a nullable list so that a JSON null or a missing move leaves the field null instead
   * of failing.
   */
  private val moveAdapter: JsonAdapter<List<BoardTileDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BoardTileDTO::class.java),
      emptySet(), "move")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "main_word")

  /**
   * Uses the boxed Int type rather than the primitive, so points and tile_count can hold null; one
   * adapter serves both fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "points")

  override fun toString(): String = "GeneratedJsonAdapter(LastMoveDTO)"

  override fun fromJson(reader: JsonReader): LastMoveDTO {
    var moveType: String? = null
    var userId: Long? = null
    var move: List<BoardTileDTO>? = null
    var mainWord: String? = null
    var points: Int? = null
    var tileCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> moveType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("move_type",
            "move_type", reader)
        1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id",
            reader)
        // Nullable fields store the adapter result directly, so an explicit null after an earlier
        // value for the same key overwrites it.
        2 -> move = moveAdapter.fromJson(reader)
        3 -> mainWord = nullableStringAdapter.fromJson(reader)
        4 -> points = nullableIntAdapter.fromJson(reader)
        5 -> tileCount = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only move_type and user_id can throw here; {"move_type":"a","user_id":7} yields a move whose
    // other four fields are null.
    return LastMoveDTO(
        move_type = moveType ?: throw Util.missingProperty("move_type", "move_type", reader),
        user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        move = move,
        main_word = mainWord,
        points = points,
        tile_count = tileCount
    )
  }

  override fun toJson(writer: JsonWriter, value_: LastMoveDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("move_type")
    stringAdapter.toJson(writer, value_.move_type)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.user_id)
    writer.name("move")
    // Nullable values are passed to their adapters as null rather than being skipped, so all six
    // names go through the writer.
    moveAdapter.toJson(writer, value_.move)
    writer.name("main_word")
    nullableStringAdapter.toJson(writer, value_.main_word)
    writer.name("points")
    nullableIntAdapter.toJson(writer, value_.points)
    writer.name("tile_count")
    nullableIntAdapter.toJson(writer, value_.tile_count)
    writer.endObject()
  }
}
