/*
 * Reads and writes UserSearchRequest as a JSON object with one required string member,
 * "username_or_email". fromJson loops over the members, keeps that one and skips the others, and
 * builds the request only after endObject.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserSearchRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserSearchRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username_or_email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username_or_email")

  override fun fromJson(reader: JsonReader): UserSearchRequest {
    var usernameOrEmail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"username_or_email": null} the String adapter yields null, which is thrown as a
        // JsonDataException carrying the JSON path.
        0 -> usernameOrEmail = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("username_or_email", "username_or_email", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    // An object like {"other": 1} reaches this point with the variable still null and fails as a
    // missing property.
    return UserSearchRequest(
        username_or_email = usernameOrEmail ?:
            throw Util.missingProperty("username_or_email", "username_or_email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserSearchRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username_or_email")
    stringAdapter.toJson(writer, value_.username_or_email)
    writer.endObject()
  }

  /**
   * Capacity 39 fits "GeneratedJsonAdapter(" (21 characters), "UserSearchRequest" (17) and ')'
   * exactly.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserSearchRequest").append(')') }
}
