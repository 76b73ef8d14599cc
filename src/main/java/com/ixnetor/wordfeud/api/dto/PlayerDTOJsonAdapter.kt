/*
 * Converts PlayerDTO to and from a JSON object with Moshi, giving each field to a per-type adapter
 * that is fetched once from the Moshi instance when the adapter is built. Reading stores fields in
 * nullable locals as they arrive, in any order, and skips unknown keys. It then builds the DTO,
 * throwing if a required field is absent. Writing emits all ten keys in a fixed order, including
 * the optional ones, and refuses a null top-level value.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class PlayerDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayerDTO>() {
  /**
   * The index of each name here is the branch number in fromJson's when, so "id" is 0 and
   * "fb_last_name" is 9; reordering this list without renumbering the branches would send values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "username", "score",
      "position", "is_local", "avatar_updated", "rack", "fb_first_name", "fb_middle_name",
      "fb_last_name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  /**
   * Shared by score and position, just as nullableStringAdapter below is shared by the three fb_
   * name fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "score")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_local")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "avatar_updated")

  /**
   * Declared with a nullable element type, so a JSON null for rack leaves the field null instead
   * of raising an error.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "rack")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fb_first_name")

  /**
   * Keys may repeat, and the last value wins. A required key that is present with a null value
   * fails inside the loop, while a required key that never appears fails only when the DTO is
   * built.
   */
  override fun fromJson(reader: JsonReader): PlayerDTO {
    var id: Long? = null
    var username: String? = null
    var score: Int? = null
    var position: Int? = null
    var isLocal: Boolean? = null
    var avatarUpdated: Date? = null
    var rack: List<String>? = null
    var fbFirstName: String? = null
    var fbMiddleName: String? = null
    var fbLastName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} throws here at once, before any remaining keys are read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        2 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        3 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        4 -> isLocal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_local",
            "is_local", reader)
        5 -> avatarUpdated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "avatar_updated", "avatar_updated", reader)
        // For the four optional fields, an absent key and an explicit null both end as null.
        6 -> rack = listOfStringAdapter.fromJson(reader)
        7 -> fbFirstName = nullableStringAdapter.fromJson(reader)
        8 -> fbMiddleName = nullableStringAdapter.fromJson(reader)
        9 -> fbLastName = nullableStringAdapter.fromJson(reader)
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: selectName does not consume an unmatched name, so skipping only
          // the value would leave the reader out of position.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in declaration order, so input such as {"username":"a"} reports the
    // missing id before the other absent required fields.
    return PlayerDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        is_local = isLocal ?: throw Util.missingProperty("is_local", "is_local", reader),
        avatar_updated = avatarUpdated ?: throw Util.missingProperty("avatar_updated",
            "avatar_updated", reader),
        rack = rack,
        fb_first_name = fbFirstName,
        fb_middle_name = fbMiddleName,
        fb_last_name = fbLastName
    )
  }

  override fun toJson(writer: JsonWriter, value: PlayerDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("score")
    intAdapter.toJson(writer, value.score)
    writer.name("position")
    intAdapter.toJson(writer, value.position)
    writer.name("is_local")
    booleanAdapter.toJson(writer, value.is_local)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value.avatar_updated)
    writer.name("rack")
    listOfStringAdapter.toJson(writer, value.rack)
    writer.name("fb_first_name")
    nullableStringAdapter.toJson(writer, value.fb_first_name)
    writer.name("fb_middle_name")
    nullableStringAdapter.toJson(writer, value.fb_middle_name)
    writer.name("fb_last_name")
    nullableStringAdapter.toJson(writer, value.fb_last_name)
    writer.endObject()
  }

  /**
   * The 31 only presizes the builder; the resulting text is "GeneratedJsonAdapter(PlayerDTO)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlayerDTO").append(')') }
}
