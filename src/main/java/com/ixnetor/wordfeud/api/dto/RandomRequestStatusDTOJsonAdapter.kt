/*
 * Reads and writes RandomRequestStatusDTO as a JSON object with the required keys id, board_type,
 * ruleset and created. Values are gathered into nullable locals in whatever order the keys arrive.
 * The object is built only after endObject, where any absent key raises an error. toJson writes
 * all four keys in a fixed order using the same adapters that reading uses.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.ixnetor.wordfeud.game.BoardType
import java.util.Date

class RandomRequestStatusDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RandomRequestStatusDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "board_type", "ruleset", "created")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")
  /**
   * How board_type text maps to a BoardType is decided by the adapter Moshi supplies for that
   * type; this class only rejects a null result.
   */
  private val boardTypeAdapter: JsonAdapter<BoardType> = moshi.adapter(BoardType::class.java,
      emptySet(), "board_type")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ruleset")
  /**
   * The Moshi instance must be able to supply a Date adapter, and that adapter fixes the format of
   * created.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "created")

  override fun fromJson(reader: JsonReader): RandomRequestStatusDTO {
    var id: Long? = null
    var boardType: BoardType? = null
    var ruleset: Int? = null
    var created: Date? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is id, 1 is board_type, 2 is ruleset, 3 is created, and -1 is any unlisted key.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // An explicit JSON null for board_type throws at once instead of leaving the field unset.
        1 -> boardType = boardTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board_type",
            "board_type", reader)
        2 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        3 -> created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, even a nested object, are consumed before
          // the loop continues.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order. For example, an object containing only id and
    // ruleset fails on board_type.
    return RandomRequestStatusDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        boardType = boardType ?: throw Util.missingProperty("board_type", "board_type", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RandomRequestStatusDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("board_type")
    boardTypeAdapter.toJson(writer, value.boardType)
    writer.name("ruleset")
    intAdapter.toJson(writer, value.ruleset)
    writer.name("created")
    dateAdapter.toJson(writer, value.created)
    writer.endObject()
  }

  /**
   * The capacity 44 equals 21 prefix characters plus 22 for the class name plus 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RandomRequestStatusDTO").append(')')
    }
}
