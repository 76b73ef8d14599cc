/*
 * Reads and writes LoginByEmailRequest as a flat JSON object of five strings. A single String
 * adapter from the Moshi instance handles every field, so whatever that adapter does applies to
 * all five. fromJson accepts the keys in any order and throws if any field is absent or null.
 * toJson writes email, password, language_code, device_id and platform in that order, with the
 * password as given.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoginByEmailRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginByEmailRequest>() {

  /**
   * The positions here match the when branches 0 to 4 in fromJson, so adding a field means
   * extending both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password",
      "language_code", "device_id", "platform")

  /**
   * The email label is the field name handed to Moshi for error reporting; the same adapter reads
   * and writes all five strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = "GeneratedJsonAdapter(LoginByEmailRequest)"

  override fun fromJson(reader: JsonReader): LoginByEmailRequest {
    var email: String? = null
    var password: String? = null
    var languageCode: String? = null
    var deviceId: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null, for example "email":null, throws unexpectedNull here instead of
        // reaching the missing-property check below.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        2 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language_code",
            "language_code", reader)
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
    // Named arguments are evaluated in the order written, so when several fields are absent the
    // error names the first of them, starting with email.
    return LoginByEmailRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        language_code = languageCode ?: throw Util.missingProperty("language_code", "language_code",
            reader),
        device_id = deviceId ?: throw Util.missingProperty("device_id", "device_id", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginByEmailRequest?) {
    // Null input is refused; a caller that needs nullable support must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("language_code")
    stringAdapter.toJson(writer, value_.language_code)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }
}
