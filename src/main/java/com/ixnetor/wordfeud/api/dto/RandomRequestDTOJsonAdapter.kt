/*
 * Reads and writes RandomRequestDTO as a JSON object with the keys id, board_type, ruleset and
 * created, all four required. fromJson stores each value in a nullable local as keys arrive, in
 * any order. It builds the object only after endObject, so a missing key is reported once the
 * object has been fully read. toJson always writes the four keys in one fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class RandomRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RandomRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "board_type", "ruleset", "created")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")
  /**
   * A single Int adapter serves both board_type and ruleset.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "board_type")
  /**
   * The Moshi instance must provide an adapter for Date, and that adapter alone decides the text
   * format of created.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "created")

  override fun fromJson(reader: JsonReader): RandomRequestDTO {
    var id: Long? = null
    var boardType: Int? = null
    var ruleset: Int? = null
    var created: Date? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the options order: 0 is id, 1 is board_type, 2 is ruleset, 3 is created,
      // and -1 is any other key.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> boardType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board_type",
            "board_type", reader)
        2 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        3 -> created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned, so payloads with extra
          // fields still parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order. For example, an object holding only id and created fails
    // on board_type first.
    return RandomRequestDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        boardType = boardType ?: throw Util.missingProperty("board_type", "board_type", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RandomRequestDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("board_type")
    intAdapter.toJson(writer, value.boardType)
    writer.name("ruleset")
    intAdapter.toJson(writer, value.ruleset)
    writer.name("created")
    dateAdapter.toJson(writer, value.created)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RandomRequestDTO").append(')')
    }
}
