/*
 * Maps PublicStatsDTO to a JSON object with one required enable key. The Boolean is not read or
 * written directly. It goes through the adapter Moshi returns for Boolean qualified with
 * IntBoolean, so that adapter decides how enable looks in JSON.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicStatsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PublicStatsDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("enable")

    /**
     * The annotation set decides which Boolean adapter Moshi returns. enable's JSON form therefore
     * follows whatever is registered for IntBoolean.
     */
    private val enableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            setOf(IntBoolean()), "enable")

    override fun fromJson(reader: JsonReader): PublicStatsDTO {
        var enable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the qualified adapter fails here. A missing enable key fails when
                // the DTO is built.
                0 -> enable = enableAdapter.fromJson(reader)
                        .run {
                            this ?: throw Util.unexpectedNull("enable", "enable", reader)
                        }
                -1 -> {
                    // An unknown key's name must be consumed before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PublicStatsDTO(enable ?: throw Util.missingProperty("enable", "enable", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PublicStatsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        enableAdapter.toJson(writer, value_.enable)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PublicStatsDTO").append(')')
    }
}
