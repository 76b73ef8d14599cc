/*
 * Reads and writes RelationshipsResponse as a JSON object with the single key "relationships". The
 * list is handled by a List<RelationshipDTO> adapter obtained from Moshi, which reads each element
 * through that Moshi instance's RelationshipDTO adapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RelationshipsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RelationshipsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("relationships")
    /**
     * The parameterized type keeps the element type, so Moshi can pick an adapter that builds
     * RelationshipDTO elements rather than raw maps.
     */
    private val listAdapter: JsonAdapter<List<RelationshipDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RelationshipDTO::class.java),
            emptySet(), "relationships")

    override fun fromJson(reader: JsonReader): RelationshipsResponse {
        var relationships: List<RelationshipDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null list fails at once, while an empty JSON array yields an empty
                // list.
                0 -> relationships = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("relationships", "relationships", reader)
                -1 -> {
                    // An unknown key is skipped, both its name and its value, so that extra server
                    // fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is reported only here, after the object has been closed.
        return RelationshipsResponse(
            relationships = relationships ?: throw Util.missingProperty("relationships", "relationships", reader)
        )
    }

    /**
     * Null input throws, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RelationshipsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("relationships")
        listAdapter.toJson(writer, value.relationships)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(RelationshipsResponse)") }
}
