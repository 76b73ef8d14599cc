/*
 * Converts DisassociateFacebookUserResponse to and from a JSON object whose only known field is
 * username. Any other fields are skipped. A missing or null username becomes null rather than an
 * error, and toJson always writes the username name.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DisassociateFacebookUserResponseJsonAdapter(moshi: Moshi)
    : JsonAdapter<DisassociateFacebookUserResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "username")

    override fun fromJson(reader: JsonReader): DisassociateFacebookUserResponse {
        reader.beginObject()
        var username: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the required fields elsewhere, this field has no null check, so a JSON
                // null passes straight into the nullable property.
                0 -> username = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DisassociateFacebookUserResponse(
                username = username
        )
    }

    override fun toJson(writer: JsonWriter, value: DisassociateFacebookUserResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }

    /**
     * The capacity 54 is 21 + 32 + 1, the exact length of the built string, so the builder never
     * has to grow.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("DisassociateFacebookUserResponse")
        append(')')
    }
}
