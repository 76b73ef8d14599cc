/*
 * Converts an InvitationDTO to and from a flat JSON object with six required keys, using one
 * shared adapter per value type from the given Moshi instance. fromJson accepts the keys in any
 * order, reads them into nullable locals and skips unknown ones. It rejects explicit nulls as it
 * reads and checks for absent keys only after the object is closed. toJson writes all six keys in
 * declaration order and throws on a null value.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class InvitationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationDTO>() {
  /**
   * Positions here are the numbers matched in fromJson's when, so adding or reordering names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "inviter", "invitee", "board_type", "ruleset", "sent")

  /**
   * Shared by id and ruleset, both Long.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by inviter and invitee.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "inviter")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "board_type")

  /**
   * How sent is parsed and written is decided entirely by the Date adapter that the supplied Moshi
   * instance provides.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "sent")

  override fun toString(): String = "GeneratedJsonAdapter(InvitationDTO)"

  override fun fromJson(reader: JsonReader): InvitationDTO {
    var id: Long? = null
    var inviter: String? = null
    var invitee: String? = null
    var boardType: Int? = null
    var ruleset: Long? = null
    var sent: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> inviter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviter",
            "inviter", reader)
        2 -> invitee = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invitee",
            "invitee", reader)
        3 -> boardType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board_type",
            "board_type", reader)
        4 -> ruleset = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
            "ruleset", reader)
        5 -> sent = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sent", "sent",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws a missing-property error naming it; for example, an object lacking
    // "sent" fails here even when the other five were read.
    return InvitationDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        inviter = inviter ?: throw Util.missingProperty("inviter", "inviter", reader),
        invitee = invitee ?: throw Util.missingProperty("invitee", "invitee", reader),
        board_type = boardType ?: throw Util.missingProperty("board_type", "board_type", reader),
        ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
        sent = sent ?: throw Util.missingProperty("sent", "sent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: InvitationDTO?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, `value`.id)
    writer.name("inviter")
    stringAdapter.toJson(writer, `value`.inviter)
    writer.name("invitee")
    stringAdapter.toJson(writer, `value`.invitee)
    writer.name("board_type")
    intAdapter.toJson(writer, `value`.board_type)
    writer.name("ruleset")
    longAdapter.toJson(writer, `value`.ruleset)
    writer.name("sent")
    dateAdapter.toJson(writer, `value`.sent)
    writer.endObject()
  }
}
