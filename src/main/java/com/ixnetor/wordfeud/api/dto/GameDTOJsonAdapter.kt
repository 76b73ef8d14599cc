/*
 * Reads and writes GameDTO as a JSON object with twenty snake_case keys, without reflection. In
 * fromJson each field has a local slot that starts null. The key loop fills the slots, and only
 * after the object is closed are the required slots checked and the DTO built. last_move, rating,
 * rating_delta and is_tutorial may be null or absent; every other key must be present and
 * non-null. All nested adapters come from the Moshi instance passed in, so Date, EndGame and the
 * element DTOs are parsed however that instance is set up.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixnetor.wordfeud.game.EndGame
import java.util.Date

class GameDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GameDTO>() {

    /**
     * Each name's position here is the number selectName returns and the when branch in fromJson
     * that handles it; for example, "tiles" is 14. Inserting or reordering names without
     * renumbering those branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "board", "ruleset",
            "move_count", "is_running", "end_game", "created", "updated", "current_player",
            "last_move", "players", "chat_count", "seen_finished", "read_chat_count", "tiles",
            "bag_count", "pass_count", "rating", "rating_delta", "is_tutorial")

    /**
     * Primitive-type adapters serve the required fields; the last argument only labels the lookup
     * in error messages.
     */
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One Int adapter is shared by every required integer field, even though it is looked up under
     * "board".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "board")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "is_running")

    private val endGameAdapter: JsonAdapter<EndGame> = moshi.adapter(EndGame::class.java,
            emptySet(), "end_game")

    /**
     * created and updated share this adapter.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "created")

    private val lastMoveAdapter: JsonAdapter<LastMoveDTO> = moshi.adapter(LastMoveDTO::class.java,
            emptySet(), "last_move")

    /**
     * Built from parameterized List types, so each element is read with the adapter Moshi supplies
     * for PlayerDTO or BoardTileDTO.
     */
    private val playersAdapter: JsonAdapter<List<PlayerDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PlayerDTO::class.java), emptySet(), "players")

    private val tilesAdapter: JsonAdapter<List<BoardTileDTO>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    BoardTileDTO::class.java), emptySet(), "tiles")

    /**
     * Boxed types let rating and rating_delta, and is_tutorial below, hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "rating")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_tutorial")

    override fun fromJson(reader: JsonReader): GameDTO {
        // Every slot starts null, so after the loop a null slot means the key never appeared, or,
        // for an optional key, that it was null.
        var id: Long? = null
        var board: Int? = null
        var ruleset: Int? = null
        var moveCount: Int? = null
        var isRunning: Boolean? = null
        var endGame: EndGame? = null
        var created: Date? = null
        var updated: Date? = null
        var currentPlayer: Int? = null
        var lastMove: LastMoveDTO? = null
        var players: List<PlayerDTO>? = null
        var chatCount: Int? = null
        var seenFinished: Boolean? = null
        var readChatCount: Int? = null
        var tiles: List<BoardTileDTO>? = null
        var bagCount: Int? = null
        var passCount: Int? = null
        var rating: Int? = null
        var ratingDelta: Int? = null
        var isTutorial: Boolean? = null
        // The next token must open an object; any other token fails before any slot is filled.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can arrive in any order, and a key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key throws here instead of being stored, which
                    // keeps it apart from the missing-key error raised after the loop.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    board = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("board", "board",
                            reader)
                }
                2 -> {
                    ruleset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruleset",
                            "ruleset", reader)
                }
                3 -> {
                    moveCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("move_count",
                            "move_count", reader)
                }
                4 -> {
                    isRunning = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_running",
                            "is_running", reader)
                }
                5 -> {
                    endGame = endGameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end_game",
                            "end_game", reader)
                }
                6 -> {
                    created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
                            "created", reader)
                }
                7 -> {
                    updated = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated",
                            "updated", reader)
                }
                8 -> {
                    // current_player is stored without being compared to the number of players.
                    currentPlayer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current_player",
                            "current_player", reader)
                }
                9 -> {
                    // There is no null check, so a JSON null for last_move simply leaves the slot
                    // null.
                    lastMove = lastMoveAdapter.fromJson(reader)
                }
                10 -> {
                    // The players list is stored as read; nothing checks its size or how many
                    // entries are local.
                    players = playersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("players",
                            "players", reader)
                }
                11 -> {
                    chatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chat_count",
                            "chat_count", reader)
                }
                12 -> {
                    seenFinished = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "seen_finished", "seen_finished", reader)
                }
                13 -> {
                    readChatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "read_chat_count", "read_chat_count", reader)
                }
                14 -> {
                    tiles = tilesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tiles",
                            "tiles", reader)
                }
                15 -> {
                    bagCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bag_count",
                            "bag_count", reader)
                }
                16 -> {
                    passCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pass_count",
                            "pass_count", reader)
                }
                17 -> {
                    // rating, rating_delta and is_tutorial accept JSON null as well, and stay null
                    // when absent.
                    rating = nullableIntAdapter.fromJson(reader)
                }
                18 -> {
                    ratingDelta = nullableIntAdapter.fromJson(reader)
                }
                19 -> {
                    isTutorial = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next key; for
                    // example, an extra "foo": [1,2] is consumed whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required slots are checked only now, because keys may come in any order. A game object
        // without "bag_count" leaves bagCount null and throws the missing-property error for that
        // key, while the four optional slots pass through unchanged.
        return GameDTO(id = id ?: throw Util.missingProperty("id", "id", reader), board =
        board ?: throw Util.missingProperty("board", "board", reader), ruleset = ruleset ?:
                throw Util.missingProperty("ruleset", "ruleset", reader), move_count = moveCount ?:
                throw Util.missingProperty("move_count", "move_count", reader), is_running =
                isRunning ?: throw Util.missingProperty("is_running", "is_running", reader),
                end_game = endGame ?: throw Util.missingProperty("end_game", "end_game", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                updated = updated ?: throw Util.missingProperty("updated", "updated", reader),
                current_player = currentPlayer ?: throw Util.missingProperty("current_player",
                        "current_player", reader), last_move = lastMove, players = players ?:
                throw Util.missingProperty("players", "players", reader), chat_count =
                chatCount ?: throw Util.missingProperty("chat_count", "chat_count", reader),
                seen_finished = seenFinished ?: throw Util.missingProperty("seen_finished",
                        "seen_finished", reader), read_chat_count = readChatCount ?:
                throw Util.missingProperty("read_chat_count", "read_chat_count", reader), tiles =
                tiles ?: throw Util.missingProperty("tiles", "tiles", reader), bag_count =
                bagCount ?: throw Util.missingProperty("bag_count", "bag_count", reader),
                pass_count = passCount ?: throw Util.missingProperty("pass_count", "pass_count",
                        reader), rating = rating, rating_delta = ratingDelta, is_tutorial = isTutorial)
    }

    /**
     * Writes all twenty keys in the same order as options and passes the four nullable fields to
     * their adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: GameDTO?) {
        // A null game is rejected; callers that may hold null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("board")
        intAdapter.toJson(writer, value_.board)
        writer.name("ruleset")
        intAdapter.toJson(writer, value_.ruleset)
        writer.name("move_count")
        intAdapter.toJson(writer, value_.move_count)
        writer.name("is_running")
        booleanAdapter.toJson(writer, value_.is_running)
        writer.name("end_game")
        endGameAdapter.toJson(writer, value_.end_game)
        writer.name("created")
        dateAdapter.toJson(writer, value_.created)
        writer.name("updated")
        dateAdapter.toJson(writer, value_.updated)
        writer.name("current_player")
        intAdapter.toJson(writer, value_.current_player)
        writer.name("last_move")
        lastMoveAdapter.toJson(writer, value_.last_move)
        writer.name("players")
        playersAdapter.toJson(writer, value_.players)
        writer.name("chat_count")
        intAdapter.toJson(writer, value_.chat_count)
        writer.name("seen_finished")
        booleanAdapter.toJson(writer, value_.seen_finished)
        writer.name("read_chat_count")
        intAdapter.toJson(writer, value_.read_chat_count)
        writer.name("tiles")
        tilesAdapter.toJson(writer, value_.tiles)
        writer.name("bag_count")
        intAdapter.toJson(writer, value_.bag_count)
        writer.name("pass_count")
        intAdapter.toJson(writer, value_.pass_count)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)
        writer.name("rating_delta")
        nullableIntAdapter.toJson(writer, value_.rating_delta)
        writer.name("is_tutorial")
        nullableBooleanAdapter.toJson(writer, value_.is_tutorial)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names the target type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(GameDTO)"
    }
}
