/*
 * Converts UserDTO to and from a six-member JSON object. fromJson walks the members in whatever
 * order they arrive and routes each one by its index in options to one of four delegate adapters.
 * It then checks the three required members before building the object, and toJson writes all six
 * names in a fixed order. The Moshi passed in must already be able to adapt Date, since Moshi has
 * no built-in Date adapter and this constructor would fail otherwise.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class UserDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UserDTO>() {
  /**
   * The index order here drives the when branches below, from 0 for user_id through 5 for
   * fb_last_name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "username",
      "avatar_updated", "fb_first_name", "fb_middle_name", "fb_last_name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "avatar_updated")

  /**
   * One adapter serves all three fb_ fields; the "fb_first_name" label is just the first of them
   * and names the property in lookup error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fb_first_name")

  override fun fromJson(reader: JsonReader): UserDTO {
    // All start null so that presence can be checked afterwards; for the fb_ fields, an absent key
    // and a JSON null both end as null.
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var fbFirstName: String? = null
    var fbMiddleName: String? = null
    var fbLastName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("user_id", "user_id", reader)
        1 -> username = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("username", "username", reader)
        2 -> avatarUpdated = dateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("avatar_updated", "avatar_updated", reader)
        // No elvis here: a JSON null is stored as it is, unlike for the required members above.
        3 -> fbFirstName = nullableStringAdapter.fromJson(reader)
        4 -> fbMiddleName = nullableStringAdapter.fromJson(reader)
        5 -> fbLastName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserDTO(
        user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        avatar_updated = avatarUpdated ?: throw Util.missingProperty("avatar_updated",
            "avatar_updated", reader),
        fb_first_name = fbFirstName,
        fb_middle_name = fbMiddleName,
        fb_last_name = fbLastName
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    longAdapter.toJson(writer, value_.user_id)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value_.avatar_updated)
    writer.name("fb_first_name")
    // With the writer's serializeNulls left off, a null value here drops the name too, so the key
    // is left out of the output.
    nullableStringAdapter.toJson(writer, value_.fb_first_name)
    writer.name("fb_middle_name")
    nullableStringAdapter.toJson(writer, value_.fb_middle_name)
    writer.name("fb_last_name")
    nullableStringAdapter.toJson(writer, value_.fb_last_name)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UserDTO").append(')') }
}
