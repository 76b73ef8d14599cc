/*
 * Maps MoveRequest to and from a JSON object with keys words, ruleset and move, all required. The
 * two list adapters are built from parameterized List types so Moshi can resolve element adapters
 * for String and BoardTileDTO; the latter must be resolvable from the supplied Moshi when this
 * adapter is constructed. fromJson collects keys in any order and builds the request after
 * endObject; toJson writes them in the fixed order words, ruleset, move.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MoveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MoveRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("words", "ruleset", "move")

  /**
   * Types.newParameterizedType keeps the String element type, which List::class.java alone would
   * erase.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "words")

  /**
   * The int delegate reads with int semantics, so a fractional or out-of-range number makes it
   * throw instead of truncating.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ruleset")

  private val listOfBoardTileAdapter: JsonAdapter<List<BoardTileDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BoardTileDTO::class.java),
      emptySet(), "move")

  override fun fromJson(reader: JsonReader): MoveRequest {
    var words: List<String>? = null
    var ruleset: Int? = null
    var move: List<BoardTileDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> words = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("words",
            "words", reader)
        1 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        2 -> move = listOfBoardTileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("move",
            "move", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Key order in the input does not matter; {"ruleset":1,"move":[]} still fails because words is
    // absent.
    return MoveRequest(
        words = words ?: throw Util.missingProperty("words", "words", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        move = move ?: throw Util.missingProperty("move", "move", reader))
  }

  override fun toJson(writer: JsonWriter, value: MoveRequest?) {
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("words")
    listOfStringAdapter.toJson(writer, value.words)
    writer.name("ruleset")
    intAdapter.toJson(writer, value.ruleset)
    writer.name("move")
    listOfBoardTileAdapter.toJson(writer, value.move)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MoveRequest)"
}
