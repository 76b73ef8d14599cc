/*
 * Converts a Facebook login request between a JSON object and LoginByFacebookRequest, with four
 * required string fields. fromJson matches each key against the options table, collects the values
 * into locals, and only after the object closes checks that all four appeared before building the
 * request. toJson writes the same four keys in a fixed order through one shared String adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginByFacebookRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginByFacebookRequest>() {
    /**
     * Positions here are what selectName returns, so the when branches in fromJson depend on this
     * order; for example "device_id" yields 2.
     */
    private val options = JsonReader.Options.of("fb_access_token",
            "language_code",
            "device_id",
            "platform")

    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "fb_access_token")

    override fun fromJson(reader: JsonReader): LoginByFacebookRequest {
        reader.beginObject()
        var fbAccessToken: String? = null
        var languageCode: String? = null
        var deviceId: String? = null
        var platform: String? = null
        while (reader.hasNext()) {
            // A repeated key is assigned again, so its last value wins; a JSON null for any known
            // key throws at once, before the missing-key checks run.
            when (reader.selectName(options)) {
                0 -> {
                    fbAccessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fb_access_token", "fb_access_token", reader)
                }
                1 -> {
                    languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language_code", "language_code", reader)
                }
                2 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id", "device_id", reader)
                }
                3 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                -1 -> {
                    // Unknown keys give -1, and both the name and its value are skipped, so an
                    // extra key such as {"extra":1} is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so an absent key is reported as missing rather than
        // null, and when several are absent the first one in this order is named.
        if (fbAccessToken == null) {
            throw Util.missingProperty("fb_access_token", "fb_access_token", reader)
        }
        if (languageCode == null) {
            throw Util.missingProperty("language_code", "language_code", reader)
        }
        if (deviceId == null) {
            throw Util.missingProperty("device_id", "device_id", reader)
        }
        if (platform == null) {
            throw Util.missingProperty("platform", "platform", reader)
        }
        return LoginByFacebookRequest(
                fb_access_token = fbAccessToken!!,
                language_code = languageCode!!,
                device_id = deviceId!!,
                platform = platform!!
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginByFacebookRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fb_access_token")
        stringAdapter.toJson(writer, value_.fb_access_token)
        writer.name("language_code")
        stringAdapter.toJson(writer, value_.language_code)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.device_id)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginByFacebookRequest)"
    }
}
