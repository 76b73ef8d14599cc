/*
 * Converts between LoginByUsernameRequest objects and JSON objects with five string keys:
 * username, password, language_code, device_id and platform. Reading fills one nullable local per
 * key as names arrive in any order. The request is built only after the whole object has been
 * consumed, so a key that is present but null fails at once, while an absent key fails at the end.
 * Writing emits the five keys in a fixed order through the single shared string adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginByUsernameRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginByUsernameRequest>() {
  /**
   * selectName returns 0 to 4 in this order, and the when branches in fromJson rely on it, so
   * reordering names here without reordering the branches would store values in the wrong
   * variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "password",
      "language_code", "device_id", "platform")

  /**
   * One non-null String adapter serves all five fields; the "username" argument labels lookup
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "username")

  override fun fromJson(reader: JsonReader): LoginByUsernameRequest {
    var username: String? = null
    var password: String? = null
    var languageCode: String? = null
    var deviceId: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        2 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "language_code", "language_code", reader)
        3 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id",
            "device_id", reader)
        4 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in constructor order, so {"username":"a"} throws for password
    // first; a repeated key simply keeps its last value.
    return LoginByUsernameRequest(
        username ?: throw Util.missingProperty("username", "username", reader),
        password ?: throw Util.missingProperty("password", "password", reader),
        languageCode ?: throw Util.missingProperty("language_code", "language_code", reader),
        deviceId ?: throw Util.missingProperty("device_id", "device_id", reader),
        platform ?: throw Util.missingProperty("platform", "platform", reader))
  }

  override fun toJson(writer: JsonWriter, value: LoginByUsernameRequest?) {
    // A null request is rejected outright rather than written as JSON null; callers that need null
    // output must wrap this adapter with nullSafe().
    if (value === null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("language_code")
    stringAdapter.toJson(writer, value.language_code)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.device_id)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoginByUsernameRequest)"
}
