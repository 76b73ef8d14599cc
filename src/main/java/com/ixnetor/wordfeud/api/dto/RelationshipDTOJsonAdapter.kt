/*
 * Converts RelationshipDTO to and from a JSON object with ten snake_case keys. Sub-adapters for
 * each value type are resolved once from the Moshi instance in the constructor and reused on every
 * call. fromJson collects the fields into local nullables in any key order, then builds the DTO
 * once the object is closed. Required fields fail either when a null is read or when the key is
 * absent. toJson writes every key in a fixed order.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnetor.wordfeud.game.RelationshipType
import java.util.Date

class RelationshipDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RelationshipDTO>() {
    /**
     * The position of each name is the index that selectName returns, so the order here must match
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
        "username",
        "avatar_updated",
        "type",
        "fb_first_name",
        "fb_middle_name",
        "fb_last_name",
        "games_won",
        "games_lost",
        "games_tied")
    /**
     * Each adapter is looked up once at construction, and the name passed in is used in Moshi's
     * error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "user_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "username")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "avatar_updated")
    private val relationshipTypeAdapter: JsonAdapter<RelationshipType> =
        moshi.adapter(RelationshipType::class.java, emptySet(), "type")
    /**
     * This one adapter serves all three optional name fields, so a JSON null is kept rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "fb_first_name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "games_won")

    /**
     * If a key appears twice, the later value overwrites the earlier one, because each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): RelationshipDTO {
        var userId: Long? = null
        var username: String? = null
        var avatarUpdated: Date? = null
        var type: RelationshipType? = null
        var fbFirstName: String? = null
        var fbMiddleName: String? = null
        var fbLastName: String? = null
        var gamesWon: Int? = null
        var gamesLost: Int? = null
        var gamesTied: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once with unexpectedNull, so
                // the caller can tell it apart from an absent key, which only fails after the
                // loop.
                0 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
                1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                2 -> avatarUpdated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar_updated", "avatar_updated", reader)
                3 -> type = relationshipTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // For the three name parts, an absent key and an explicit null both end up as null
                // in the DTO.
                4 -> fbFirstName = nullableStringAdapter.fromJson(reader)
                5 -> fbMiddleName = nullableStringAdapter.fromJson(reader)
                6 -> fbLastName = nullableStringAdapter.fromJson(reader)
                7 -> gamesWon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games_won", "games_won", reader)
                8 -> gamesLost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games_lost", "games_lost", reader)
                9 -> gamesTied = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("games_tied", "games_tied", reader)
                -1 -> {
                    // selectName does not consume an unknown name when it returns -1, so the name
                    // and then its value must both be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required fields are checked, so a missing key is
        // reported only after the whole object has been read.
        reader.endObject()
        return RelationshipDTO(
            user_id = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            avatar_updated = avatarUpdated ?: throw Util.missingProperty("avatar_updated", "avatar_updated", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            fb_first_name = fbFirstName,
            fb_middle_name = fbMiddleName,
            fb_last_name = fbLastName,
            games_won = gamesWon ?: throw Util.missingProperty("games_won", "games_won", reader),
            games_lost = gamesLost ?: throw Util.missingProperty("games_lost", "games_lost", reader),
            games_tied = gamesTied ?: throw Util.missingProperty("games_tied", "games_tied", reader)
        )
    }

    /**
     * A null DTO is rejected rather than written as JSON null, so callers that may pass null must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RelationshipDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        longAdapter.toJson(writer, value.user_id)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("avatar_updated")
        dateAdapter.toJson(writer, value.avatar_updated)
        writer.name("type")
        relationshipTypeAdapter.toJson(writer, value.type)
        writer.name("fb_first_name")
        // Whether a null name part still emits its key depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value.fb_first_name)
        writer.name("fb_middle_name")
        nullableStringAdapter.toJson(writer, value.fb_middle_name)
        writer.name("fb_last_name")
        nullableStringAdapter.toJson(writer, value.fb_last_name)
        writer.name("games_won")
        intAdapter.toJson(writer, value.games_won)
        writer.name("games_lost")
        intAdapter.toJson(writer, value.games_lost)
        writer.name("games_tied")
        intAdapter.toJson(writer, value.games_tied)
        writer.endObject()
    }

    /**
     * The capacity of 37 is exactly the length of the returned text.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(RelationshipDTO)") }
}
