/*
 * Serializes SendInvitationRequest as a JSON object with invitee, ruleset and board_type, each
 * handled by its own Moshi adapter: String, primitive Int and BoardType. fromJson walks the keys
 * in whatever order they arrive, matches them against options by index, and fills nullable locals.
 * Only once the object is closed does it require all three, throwing a JsonDataException for the
 * first missing one in declaration order. toJson writes the three keys in a fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnetor.wordfeud.game.BoardType

class SendInvitationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendInvitationRequest>() {
  /**
   * These indices match the when branches below: 0 is invitee, 1 is ruleset, 2 is board_type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("invitee", "ruleset", "board_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "invitee")

  /**
   * javaPrimitiveType asks Moshi for its int adapter, so any ruleset it reads must fit in an Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "ruleset")

  private val boardTypeAdapter: JsonAdapter<BoardType> = moshi.adapter(BoardType::class.java, emptySet(), "board_type")

  override fun fromJson(reader: JsonReader): SendInvitationRequest {
    reader.beginObject()
    var invitee: String? = null
    var ruleset: Int? = null
    var boardType: BoardType? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> invitee = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invitee", "invitee", reader)
        1 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset", "ruleset", reader)
        2 -> boardType = boardTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board_type", "board_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"invitee":"x","ruleset":1}, invitee and ruleset pass, and the board_type check throws
    // missingProperty.
    return SendInvitationRequest(
        invitee = invitee ?: throw Util.missingProperty("invitee", "invitee", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        board_type = boardType ?: throw Util.missingProperty("board_type", "board_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SendInvitationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invitee")
    stringAdapter.toJson(writer, value_.invitee)
    writer.name("ruleset")
    intAdapter.toJson(writer, value_.ruleset)
    writer.name("board_type")
    boardTypeAdapter.toJson(writer, value_.board_type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SendInvitationRequest)"
}
