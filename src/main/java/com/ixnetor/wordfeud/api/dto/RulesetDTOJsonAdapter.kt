/*
 * Converts RulesetDTO to and from a JSON object with four keys. A single Map<String, Int> adapter
 * handles both tile maps, since they share a type. All four fields are required, and a null or
 * missing value throws. Keys may arrive in any order, and unknown keys are skipped.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RulesetDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RulesetDTO>() {
    /**
     * The order of the names fixes the selectName indices 0 to 3 that are used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ruleset",
        "language_code",
        "tile_points",
        "tile_counts")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "ruleset")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "language_code")
    /**
     * Map values use the boxed Integer class because a generic Map cannot hold primitive ints.
     */
    private val mapAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                Int::class.javaObjectType), emptySet(), "tile_points")

    override fun fromJson(reader: JsonReader): RulesetDTO {
        var ruleset: Int? = null
        var languageCode: String? = null
        var tilePoints: Map<String, Int>? = null
        var tileCounts: Map<String, Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset", "ruleset", reader)
                1 -> languageCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language_code", "language_code", reader)
                // An empty JSON object for a tile map is accepted as an empty map, while a JSON
                // null is rejected at once.
                2 -> tilePoints = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tile_points", "tile_points", reader)
                // The same map adapter is reused here, so both maps follow the same rules.
                3 -> tileCounts = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tile_counts", "tile_counts", reader)
                -1 -> {
                    // An unmatched name must be skipped before its value, because selectName does
                    // not consume it on -1.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field that never appeared throws missingProperty; for example, input
        // holding only "ruleset" and "language_code" fails on "tile_points".
        return RulesetDTO(
            ruleset = ruleset ?: throw Util.missingProperty("ruleset", "ruleset", reader),
            language_code = languageCode ?: throw Util.missingProperty("language_code", "language_code", reader),
            tile_points = tilePoints ?: throw Util.missingProperty("tile_points", "tile_points", reader),
            tile_counts = tileCounts ?: throw Util.missingProperty("tile_counts", "tile_counts", reader)
        )
    }

    /**
     * A null value throws instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: RulesetDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleset")
        intAdapter.toJson(writer, value.ruleset)
        writer.name("language_code")
        stringAdapter.toJson(writer, value.language_code)
        writer.name("tile_points")
        // Both maps are written in full through the shared adapter.
        mapAdapter.toJson(writer, value.tile_points)
        writer.name("tile_counts")
        mapAdapter.toJson(writer, value.tile_counts)
        writer.endObject()
    }

    /**
     * The capacity of 32 equals the length of the text.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(RulesetDTO)") }
}
