/*
 * Converts a login-by-id request between JSON and LoginByIdRequest: one numeric id and four
 * strings, all required. fromJson matches keys through the options table and fails at once on a
 * JSON null. After the object closes, it fails on the first absent key in declaration order.
 * toJson writes the five keys in a fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginByIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginByIdRequest>() {
    /**
     * Index order drives the when in fromJson: "id" is 0 and "platform" is 4.
     */
    private val options = JsonReader.Options.of("id",
            "password",
            "language_code",
            "device_id",
            "platform")

    /**
     * Requested as the primitive long type, matching the non-null id property, unlike the boxed
     * Long used for the response's nullable id.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, setOf(), "id")

    /**
     * One String adapter serves password, language_code, device_id and platform.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "password")

    override fun fromJson(reader: JsonReader): LoginByIdRequest {
        reader.beginObject()
        var id: Long? = null
        var password: String? = null
        var languageCode: String? = null
        var deviceId: String? = null
        var platform: String? = null
        while (reader.hasNext()) {
            // A known key with a JSON null fails immediately through unexpectedNull; a repeated
            // key keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                }
                2 -> {
                    languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language_code", "language_code", reader)
                }
                3 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id", "device_id", reader)
                }
                4 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                }
                -1 -> {
                    // Any other key yields -1 and is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in declaration order after endObject, so an input of only {"password":"x"} is
        // reported as missing id, not as missing language_code.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (password == null) {
            throw Util.missingProperty("password", "password", reader)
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
        // Named arguments make this call independent of the constructor's parameter order, which
        // is why id can come last.
        return LoginByIdRequest(
                password = password!!,
                language_code = languageCode!!,
                device_id = deviceId!!,
                platform = platform!!,
                id = id!!
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginByIdRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginByIdRequest)"
    }
}
