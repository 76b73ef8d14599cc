/*
 * Reads and writes a CreateGuestUserRequest as a JSON object with the snake_case keys password,
 * language_code, device_id and platform. fromJson gathers the four strings into locals in any key
 * order and builds the request only once all are present. toJson writes them in the order listed
 * in options.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateGuestUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateGuestUserRequest>() {
    val options: Options =
        Options.of("password", "language_code", "device_id", "platform")
    /**
     * One String adapter is reused for all four keys, since every field has the same type.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "password")

    override fun fromJson(reader: JsonReader): CreateGuestUserRequest {
        reader.beginObject()
        var password: String? = null
        var languageCode: String? = null
        var deviceId: String? = null
        var platform: String? = null
        while (reader.hasNext()) {
            // Branch numbers match positions in options: 0 password, 1 language_code, 2 device_id,
            // 3 platform; a key given twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)
                1 -> languageCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("language_code", "language_code", reader)
                2 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("device_id", "device_id", reader)
                3 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in constructor order, so when both password and platform are absent, the
        // error names password.
        return CreateGuestUserRequest(
            password = password ?: throw Util.missingProperty("password", "password", reader),
            language_code = languageCode
                ?: throw Util.missingProperty("language_code", "language_code", reader),
            device_id = deviceId ?: throw Util.missingProperty("device_id", "device_id", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateGuestUserRequest?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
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

    override fun toString(): String = "GeneratedJsonAdapter(CreateGuestUserRequest)"
}
