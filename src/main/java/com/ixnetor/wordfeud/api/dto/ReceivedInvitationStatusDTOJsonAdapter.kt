/*
 * Reads and writes ReceivedInvitationStatusDTO as a JSON object with the required keys id,
 * inviter, board_type and ruleset. fromJson accepts the keys in any order and keeps the last value
 * of a repeated key. It fails on an explicit null while reading, or on an absent key once the
 * object is closed. toJson writes the four keys in options order using the same per-type adapters.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.ixnetor.wordfeud.game.BoardType

class ReceivedInvitationStatusDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ReceivedInvitationStatusDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inviter", "board_type", "ruleset")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")
  /**
   * The String adapter is used only for inviter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "inviter")
  /**
   * Whatever BoardType adapter the Moshi instance holds decides how board_type text is
   * interpreted.
   */
  private val boardTypeAdapter: JsonAdapter<BoardType> = moshi.adapter(BoardType::class.java,
      emptySet(), "board_type")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ruleset")

  override fun fromJson(reader: JsonReader): ReceivedInvitationStatusDTO {
    var id: Long? = null
    var inviter: String? = null
    var boardType: BoardType? = null
    var ruleset: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is id, 1 is inviter, 2 is board_type, 3 is ruleset, and -1 is anything else.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // An explicit null inviter is rejected here, although an empty string is accepted as is.
        1 -> inviter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviter",
            "inviter", reader)
        2 -> boardType = boardTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board_type",
            "board_type", reader)
        3 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping keeps unknown keys from breaking parsing, and their values are dropped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with id and inviter but no board_type fails at the boardType argument, before
    // ruleset is checked.
    return ReceivedInvitationStatusDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        inviter = inviter ?: throw Util.missingProperty("inviter", "inviter",
            reader),
        boardType = boardType ?: throw Util.missingProperty("board_type", "board_type", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReceivedInvitationStatusDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as the options table, whatever order they were read in.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("inviter")
    stringAdapter.toJson(writer, value.inviter)
    writer.name("board_type")
    boardTypeAdapter.toJson(writer, value.boardType)
    writer.name("ruleset")
    intAdapter.toJson(writer, value.ruleset)
    writer.endObject()
  }

  /**
   * The capacity 49 is 21 prefix characters plus 27 for the class name plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ReceivedInvitationStatusDTO").append(')')
    }
}
