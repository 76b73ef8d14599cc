/*
 * Converts between JSON objects and FacebookUserStatsResponse by hand, reading only the "result"
 * key and skipping every other key. The list adapter comes from the Moshi instance given to the
 * constructor, so each FacebookUserStatsDTO is read however that instance is set up. Reading fails
 * when "result" is null or absent.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FacebookUserStatsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FacebookUserStatsResponse>() {

    /**
     * selectName returns 0 for "result" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<List<FacebookUserStatsDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    FacebookUserStatsDTO::class.java), emptySet(), "result")

    override fun fromJson(reader: JsonReader): FacebookUserStatsResponse {
        // Stays null until the key is seen; if the key appears twice, the second list replaces the
        // first.
        var result: List<FacebookUserStatsDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                            "result", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body such as {} leaves result null, so this throws once the object has been closed.
        return FacebookUserStatsResponse(result ?: throw Util.missingProperty("result", "result",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: FacebookUserStatsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FacebookUserStatsResponse)"
    }
}
