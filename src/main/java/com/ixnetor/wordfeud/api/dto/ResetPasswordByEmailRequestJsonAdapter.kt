/*
 * Serializes ResetPasswordByEmailRequest as a JSON object of the form {"email": ...} and parses it
 * back. Unknown keys are skipped, and the email field is required.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordByEmailRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResetPasswordByEmailRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): ResetPasswordByEmailRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null email throws unexpectedNull right away, and a repeated key keeps its
                // last value.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                -1 -> {
                    // Both the name and the value are skipped, because selectName leaves an
                    // unmatched name unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key was never seen, missingProperty is thrown here, after endObject.
        return ResetPasswordByEmailRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    /**
     * Throws on a null request instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value: ResetPasswordByEmailRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    /**
     * The capacity of 49 matches the length of the text.
     */
    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(ResetPasswordByEmailRequest)") }
}
