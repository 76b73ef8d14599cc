/*
 * Converts CreateUserFacebookRequest to and from a flat JSON object of six string fields. A single
 * String adapter serves every field, so each read or write step differs only in its key and local
 * variable. Parsing gathers values into nullable locals in any key order. It then checks all six
 * together when it constructs the data class.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateUserFacebookRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateUserFacebookRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username", "fb_access_token", "password",
      "language_code", "device_id", "platform")

  /**
   * This adapter is fetched once under the first field's name but reused for all six properties,
   * since each is a plain non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  override fun fromJson(reader: JsonReader): CreateUserFacebookRequest {
    var username: String? = null
    var fbAccessToken: String? = null
    var password: String? = null
    var languageCode: String? = null
    var deviceId: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Option indexes 0 to 5 follow the order of names in options, so reordering that list
      // without updating these branches would put values in the wrong fields.
      when (reader.selectName(options)) {
        0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
            reader)
        1 -> fbAccessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fb_access_token",
            "fb_access_token", reader)
        2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        3 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language_code",
            "language_code", reader)
        // An explicit "device_id": null fails here at once, whereas an absent key fails only after
        // the loop.
        4 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id",
            "device_id", reader)
        5 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If only platform is missing, the first five checks pass and missingProperty reports
    // platform.
    return CreateUserFacebookRequest(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        fb_access_token = fbAccessToken ?: throw Util.missingProperty("fb_access_token", "fb_access_token",
            reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        language_code = languageCode ?: throw Util.missingProperty("language_code", "language_code",
            reader),
        device_id = deviceId ?: throw Util.missingProperty("device_id", "device_id", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateUserFacebookRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are written on each call, in the same order as the options list.
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("fb_access_token")
    stringAdapter.toJson(writer, value_.fb_access_token)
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

  /**
   * 47 = 21 prefix characters + 25 for the class name + 1 parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateUserFacebookRequest").append(')') }
}
