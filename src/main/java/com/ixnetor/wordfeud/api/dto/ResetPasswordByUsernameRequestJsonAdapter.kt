/*
 * Serializes ResetPasswordByUsernameRequest as a JSON object of the form {"username": ...} and
 * parses it back. Extra keys are ignored, and the username must be present and non-null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordByUsernameRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResetPasswordByUsernameRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "username")

    override fun fromJson(reader: JsonReader): ResetPasswordByUsernameRequest {
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails here with unexpectedNull, and if the key appears twice the
                // last value wins.
                0 -> username = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("username", "username", reader)
                -1 -> {
                    // Both calls are needed: selectName returning -1 leaves the name in place, so
                    // skipping only the value would misread the stream.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missingProperty check runs only after the whole object has been consumed.
        return ResetPasswordByUsernameRequest(
            username = username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    /**
     * A null request throws, so callers must use nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value: ResetPasswordByUsernameRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }

    /**
     * The capacity of 52 equals the length of the appended text.
     */
    override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(ResetPasswordByUsernameRequest)") }
}
