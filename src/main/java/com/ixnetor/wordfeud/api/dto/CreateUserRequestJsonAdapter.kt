/*
 * Converts CreateUserRequest to and from JSON with Moshi and treats all six string fields as
 * required and non-null. fromJson accepts the fields in any order and collects them into nullable
 * locals, checking for absent ones only after the closing brace. toJson always writes the fields
 * in declaration order. Names it does not recognise are skipped.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateUserRequest>() {
    /**
     * selectName returns positions 0 to 5 from this list, and they must stay aligned with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email",
            "username",
            "password",
            "language_code",
            "device_id",
            "platform")
    /**
     * One String adapter serves all six fields because they share a type and carry no qualifiers;
     * "email" is only the name passed at lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    /**
     * For example, {"email":"x","username":null} throws at username through unexpectedNull. An
     * object that has every field except platform is read to its end and then throws
     * missingProperty for platform.
     */
    override fun fromJson(reader: JsonReader): CreateUserRequest {
        reader.beginObject()
        var email: String? = null
        var username: String? = null
        var password: String? = null
        var languageCode: String? = null
        var deviceId: String? = null
        var platform: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username",
                        "username",
                        reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "password",
                        "password",
                        reader)
                3 -> languageCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("language_code", "language_code", reader)
                4 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "device_id",
                        "device_id",
                        reader)
                5 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "platform",
                        "platform",
                        reader)
                -1 -> {
                    // skipName has to come before skipValue because selectName leaves an unmatched
                    // name unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateUserRequest(
                email = email ?: throw Util.missingProperty("email", "email",
                        reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                language_code = languageCode
                        ?: throw Util.missingProperty("language_code", "language_code", reader),
                device_id = deviceId ?: throw Util.missingProperty("device_id", "device_id", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
        )
    }

    /**
     * No field is ever left out, since every property of CreateUserRequest is non-null.
     */
    override fun toJson(writer: JsonWriter, value: CreateUserRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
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

    /**
     * The capacity 39 is 21 characters for "GeneratedJsonAdapter(", 17 for "CreateUserRequest" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CreateUserRequest").append(')')
    }
}
