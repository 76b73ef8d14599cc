/*
 * Reads any JSON object into a new Empty by skipping every field, and writes an Empty as an empty
 * object.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmptyJsonAdapter(moshi: Moshi) : JsonAdapter<Empty>() {
    /**
     * With no names listed, selectName always returns -1, so the loop skips every field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): Empty {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Empty()
    }

    override fun toJson(writer: JsonWriter, value: Empty?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * The capacity 27 is 21 + 5 + 1, the length of "GeneratedJsonAdapter(Empty)".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Empty").append(')')
    }
}
