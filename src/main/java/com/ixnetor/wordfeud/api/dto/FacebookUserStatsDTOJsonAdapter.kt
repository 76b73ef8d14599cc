/*
 * Converts FacebookUserStatsDTO to and from a JSON object with five required fields. fromJson
 * reads the fields in any order into nullable locals and checks them after endObject. fb_user_id
 * goes through the adapter registered for the FacebookUserId qualifier, while the three game
 * counts share one Int adapter. toJson writes the fields in declaration order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacebookUserStatsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FacebookUserStatsDTO>() {
    /**
     * The index order here is the branch order in fromJson, from 0 for user_id to 4 for
     * games_tied.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
            "fb_user_id",
            "games_won",
            "games_lost",
            "games_tied")
    private val userIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "user_id")
    /**
     * Passing the qualifier makes Moshi pick the adapter annotated with FacebookUserId, such as
     * FacebookUserIdAdapter. That adapter reads 123 or "123" into the string "123" and writes it
     * back as the number 123.
     */
    private val fbUserIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            setOf(FacebookUserId()), "fb_user_id")
    /**
     * This adapter is shared by games_won, games_lost and games_tied because they have the same
     * type and no qualifiers.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "games_won")

    override fun fromJson(reader: JsonReader): FacebookUserStatsDTO {
        reader.beginObject()
        var userId: Long? = null
        var fbUserId: String? = null
        var gamesWon: Int? = null
        var gamesLost: Int? = null
        var gamesTied: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
                        "user_id", reader)
                1 -> fbUserId = fbUserIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fb_user_id",
                        "fb_user_id",
                        reader)
                // A null count fails immediately, while a count of 0 is accepted like any other
                // number.
                2 -> gamesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games_won",
                        "games_won", reader)
                3 -> gamesLost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "games_lost",
                        "games_lost",
                        reader)
                4 -> gamesTied = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "games_tied",
                        "games_tied",
                        reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated left to right, so the first absent field in this order is the
        // one reported. An object lacking both games_won and games_tied reports games_won.
        return FacebookUserStatsDTO(
                user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                fb_user_id = fbUserId ?: throw Util.missingProperty("fb_user_id", "fb_user_id", reader),
                games_won = gamesWon ?: throw Util.missingProperty("games_won", "games_won", reader),
                games_lost = gamesLost ?: throw Util.missingProperty("games_lost", "games_lost",
                        reader),
                games_tied = gamesTied ?: throw Util.missingProperty("games_tied", "games_tied",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FacebookUserStatsDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        userIdAdapter.toJson(writer, value.user_id)
        writer.name("fb_user_id")
        fbUserIdAdapter.toJson(writer, value.fb_user_id)
        writer.name("games_won")
        intAdapter.toJson(writer, value.games_won)
        writer.name("games_lost")
        intAdapter.toJson(writer, value.games_lost)
        writer.name("games_tied")
        intAdapter.toJson(writer, value.games_tied)
        writer.endObject()
    }

    /**
     * The capacity 42 is 21 + 20 + 1, the length of "GeneratedJsonAdapter(FacebookUserStatsDTO)".
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FacebookUserStatsDTO").append(')')
    }
}
