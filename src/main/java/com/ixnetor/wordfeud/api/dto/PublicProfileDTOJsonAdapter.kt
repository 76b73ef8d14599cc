/*
 * Reads and writes PublicProfileDTO as a JSON object with Moshi, and all six keys are required and
 * non-null. fromJson matches keys by their position in options, decodes each with one of three
 * delegates and builds the DTO once the object closes. toJson writes the same keys in the same
 * order, so its output reads back through fromJson.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class PublicProfileDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PublicProfileDTO>() {

    /**
     * The branch numbers in fromJson are these positions, from id at 0 to games_tied at 5, so the
     * list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "created", "games_count", "games_won", "games_lost", "games_tied")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Moshi has no built-in adapter for java.util.Date. The Moshi passed in must have one
     * registered, or this lookup fails when the adapter is created. That registered adapter
     * decides how the date looks in JSON.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "created")

    /**
     * One primitive Int delegate serves all four game count keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "games_count")

    override fun fromJson(reader: JsonReader): PublicProfileDTO {
        var id: Long? = null
        var created: Date? = null
        var gamesCount: Int? = null
        var gamesWon: Int? = null
        var gamesLost: Int? = null
        var gamesTied: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails only after
                // the loop.
                0 -> id = longAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> created = dateAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("created", "created", reader) }
                2 -> gamesCount = intAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("games_count", "games_count", reader) }
                3 -> gamesWon = intAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("games_won", "games_won", reader) }
                4 -> gamesLost = intAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("games_lost", "games_lost", reader) }
                5 -> gamesTied = intAdapter.fromJson(reader)
                        .run { this ?: throw Util.unexpectedNull("games_tied", "games_tied", reader) }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName has to come
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first missing key in argument order is the one reported. For example, an object with
        // only id set fails on created.
        return PublicProfileDTO(id ?: throw Util.missingProperty("id", "id", reader),
                created ?: throw Util.missingProperty("created", "created", reader),
                gamesCount ?: throw Util.missingProperty("games_count", "games_count", reader),
                gamesWon ?: throw Util.missingProperty("games_won", "games_won", reader),
                gamesLost ?: throw Util.missingProperty("games_lost", "games_lost", reader),
                gamesTied ?: throw Util.missingProperty("games_tied", "games_tied", reader))
    }

    /**
     * Reads the DTO's snake_case properties, such as games_count, and writes them under the same
     * keys that fromJson expects.
     */
    override fun toJson(writer: JsonWriter, value_: PublicProfileDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("created")
        dateAdapter.toJson(writer, value_.created)
        writer.name("games_count")
        intAdapter.toJson(writer, value_.games_count)
        writer.name("games_won")
        intAdapter.toJson(writer, value_.games_won)
        writer.name("games_lost")
        intAdapter.toJson(writer, value_.games_lost)
        writer.name("games_tied")
        intAdapter.toJson(writer, value_.games_tied)
        writer.endObject()
    }

    /**
     * Returns a fixed label. 38 is the builder's starting capacity, which equals the label's
     * length.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PublicProfileDTO")
        append(')')
    }
}
