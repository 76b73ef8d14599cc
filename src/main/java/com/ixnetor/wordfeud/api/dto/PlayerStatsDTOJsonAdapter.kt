/*
 * Converts PlayerStatsDTO to and from a JSON object with Moshi, mapping each snake_case key to one
 * constructor argument. Reading walks the object once: it matches each key by its position in
 * options, decodes the value with a delegate adapter and keeps it in a local until the object
 * closes. The DTO is built only after the whole object has been read. Writing emits every key in
 * the same order and spelling, so the output reads back through fromJson. The delegates are looked
 * up once, when the adapter is constructed, and each is shared by all fields of the same Kotlin
 * type.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.ixnetor.wordfeud.game.BoardType
import com.ixnetor.wordfeud.api.dto.RatingHistoryEntry as RatingEntry

/**
 * Only ruleset and board_type may be absent or null. Each of the other 24 keys must be present
 * with a non-null value, or reading fails.
 */
class PlayerStatsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerStatsDTO>() {

    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * keyed by those positions. For example, rating is 5 and move_count is 25. Adding, removing or
     * reordering a name means renumbering the branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ruleset",
            "board_type", "games_won", "games_tied", "games_lost", "rating", "games_resigned",
            "games_timedout", "highest_move_score", "game_for_highest_move_score",
            "highest_word_score", "highest_scoring_word", "game_for_highest_word_score",
            "highest_bingo_count", "game_for_highest_bingo_count", "bingo_count", "longest_word",
            "game_for_longest_word", "highest_game_score", "game_for_highest_game_score",
            "rating_history", "average_word_score", "average_move_score", "average_game_score",
            "word_count", "move_count")

    /**
     * Uses the boxed Int type, so this delegate can yield null. ruleset is stored without a null
     * check and passed on as it is.
     */
    private val rulesetAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "ruleset")

    /**
     * board_type values go through whatever BoardType adapter the Moshi instance provides. The
     * result is not null-checked when read.
     */
    private val boardTypeAdapter: JsonAdapter<BoardType> = moshi.adapter(BoardType::class.java,
            emptySet(), "board_type")

    /**
     * This primitive Int delegate is reused for all twelve required integer keys, not only
     * games_won.
     */
    private val gamesWonAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "games_won")

    /**
     * Shared by rating and the three average_* keys, which are the only Double values.
     */
    private val ratingAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "rating")

    /**
     * Shared by all five game_for_* keys, which are the only Long values.
     */
    private val gameForHighestMoveScoreAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "game_for_highest_move_score")
    /**
     * Shared by highest_scoring_word and longest_word.
     */
    private val highestScoringWordAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "highest_scoring_word")
    /**
     * The type is built with Types.newParameterizedType so that Moshi knows the element type is
     * RatingEntry, an import alias for RatingHistoryEntry. A raw List class would not carry the
     * element type.
     */
    private val ratingHistoryAdapter: JsonAdapter<List<RatingEntry>> = moshi.adapter(Types.newParameterizedType(List::class.java, RatingEntry::class.java),
            emptySet(), "rating_history")

    override fun fromJson(reader: JsonReader): PlayerStatsDTO {
        // Every local starts as null, which marks a key not yet seen. A key repeated in the input
        // overwrites the earlier value, so the last one wins.
        var ruleset: Int? = null
        var boardType: BoardType? = null
        var gamesWon: Int? = null
        var gamesTied: Int? = null
        var gamesLost: Int? = null
        var rating: Double? = null
        var gamesResigned: Int? = null
        var gamesTimedout: Int? = null
        var highestMoveScore: Int? = null
        var gameForHighestMoveScore: Long? = null
        var highestWordScore: Int? = null
        var highestScoringWord: String? = null
        var gameForHighestWordScore: Long? = null
        var highestBingoCount: Int? = null
        var gameForHighestBingoCount: Long? = null
        var bingoCount: Int? = null
        var longestWord: String? = null
        var gameForLongestWord: Long? = null
        var highestGameScore: Int? = null
        var gameForHighestGameScore: Long? = null
        var ratingHistory: List<RatingEntry>? = null
        var averageWordScore: Double? = null
        var averageMoveScore: Double? = null
        var averageGameScore: Double? = null
        var wordCount: Int? = null
        var moveCount: Int? = null
        // beginObject fails unless the next token opens an object, so an array or null here is
        // rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // ruleset and board_type have no null guard. An explicit JSON null and a missing
                // key both leave the local null, and it reaches the constructor unchanged.
                0 -> ruleset = rulesetAdapter.fromJson(reader)
                1 -> boardType = boardTypeAdapter.fromJson(reader)
                // For required keys, an explicit null fails here through unexpectedNull with the
                // reader's path, while a missing key is caught only after the loop. For example,
                // "games_won": null throws on this line, but leaving out games_won throws when the
                // DTO is built.
                2 -> gamesWon = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("games_won", "games_won", reader) }
                3 -> gamesTied = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("games_tied", "games_tied", reader) }
                4 -> gamesLost = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("games_lost", "games_lost", reader) }
                5 -> rating = ratingAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("rating", "rating", reader) }
                6 -> gamesResigned = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("games_resigned", "games_resigned", reader) }
                7 -> gamesTimedout = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("games_timedout", "games_timedout", reader) }
                8 -> highestMoveScore = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("highest_move_score", "highest_move_score", reader) }
                9 -> gameForHighestMoveScore = gameForHighestMoveScoreAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("game_for_highest_move_score", "game_for_highest_move_score", reader) }
                10 -> highestWordScore = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("highest_word_score", "highest_word_score", reader) }
                11 -> highestScoringWord = highestScoringWordAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("highest_scoring_word", "highest_scoring_word", reader) }
                12 -> gameForHighestWordScore = gameForHighestMoveScoreAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("game_for_highest_word_score", "game_for_highest_word_score", reader) }
                13 -> highestBingoCount = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("highest_bingo_count", "highest_bingo_count", reader) }
                14 -> gameForHighestBingoCount = gameForHighestMoveScoreAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("game_for_highest_bingo_count", "game_for_highest_bingo_count", reader) }
                15 -> bingoCount = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("bingo_count", "bingo_count", reader) }
                16 -> longestWord = highestScoringWordAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("longest_word", "longest_word", reader) }
                17 -> gameForLongestWord = gameForHighestMoveScoreAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("game_for_longest_word", "game_for_longest_word", reader) }
                18 -> highestGameScore = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("highest_game_score", "highest_game_score", reader) }
                19 -> gameForHighestGameScore = gameForHighestMoveScoreAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("game_for_highest_game_score", "game_for_highest_game_score", reader) }
                // The list delegate decodes the whole rating_history array. An empty array is
                // accepted and gives an empty list; only null is rejected.
                20 -> ratingHistory = ratingHistoryAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("rating_history", "rating_history", reader) }
                21 -> averageWordScore = ratingAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("average_word_score", "average_word_score", reader) }
                22 -> averageMoveScore = ratingAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("average_move_score", "average_move_score", reader) }
                23 -> averageGameScore = ratingAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("average_game_score", "average_game_score", reader) }
                24 -> wordCount = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("word_count", "word_count", reader) }
                25 -> moveCount = gamesWonAdapter.fromJson(reader).run { this ?: throw Util.unexpectedNull("move_count", "move_count", reader) }
                -1 -> {
                    // selectName returned -1 and did not consume the unmatched name, so skipName
                    // must run before skipValue. Unknown keys are then ignored, including ones
                    // whose values are nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader past this object for whatever reads
        // next. The checks for missing keys below run only after this.
        reader.endObject()
        // The arguments are positional, so their order must follow the PlayerStatsDTO constructor.
        // The first absent required key in this order is the one reported; for example, an object
        // lacking both rating and word_count fails on rating.
        return PlayerStatsDTO(ruleset, boardType, gamesWon
                ?: throw Util.missingProperty("games_won", "games_won", reader), gamesTied
                ?: throw Util.missingProperty("games_tied", "games_tied", reader), gamesLost
                ?: throw Util.missingProperty("games_lost", "games_lost", reader), rating
                ?: throw Util.missingProperty("rating", "rating", reader), gamesResigned
                ?: throw Util.missingProperty("games_resigned", "games_resigned", reader), gamesTimedout
                ?: throw Util.missingProperty("games_timedout", "games_timedout", reader), highestMoveScore
                ?: throw Util.missingProperty("highest_move_score", "highest_move_score", reader), gameForHighestMoveScore
                ?: throw Util.missingProperty("game_for_highest_move_score", "game_for_highest_move_score", reader), highestWordScore
                ?: throw Util.missingProperty("highest_word_score", "highest_word_score", reader), highestScoringWord
                ?: throw Util.missingProperty("highest_scoring_word", "highest_scoring_word", reader), gameForHighestWordScore
                ?: throw Util.missingProperty("game_for_highest_word_score", "game_for_highest_word_score", reader), highestBingoCount
                ?: throw Util.missingProperty("highest_bingo_count", "highest_bingo_count", reader), gameForHighestBingoCount
                ?: throw Util.missingProperty("game_for_highest_bingo_count", "game_for_highest_bingo_count", reader), bingoCount
                ?: throw Util.missingProperty("bingo_count", "bingo_count", reader), longestWord
                ?: throw Util.missingProperty("longest_word", "longest_word", reader), gameForLongestWord
                ?: throw Util.missingProperty("game_for_longest_word", "game_for_longest_word", reader), highestGameScore
                ?: throw Util.missingProperty("highest_game_score", "highest_game_score", reader), gameForHighestGameScore
                ?: throw Util.missingProperty("game_for_highest_game_score", "game_for_highest_game_score", reader), ratingHistory
                ?: throw Util.missingProperty("rating_history", "rating_history", reader), averageWordScore
                ?: throw Util.missingProperty("average_word_score", "average_word_score", reader), averageMoveScore
                ?: throw Util.missingProperty("average_move_score", "average_move_score", reader), averageGameScore
                ?: throw Util.missingProperty("average_game_score", "average_game_score", reader), wordCount
                ?: throw Util.missingProperty("word_count", "word_count", reader), moveCount
                ?: throw Util.missingProperty("move_count", "move_count", reader))
    }

    /**
     * Writes every property, in the key order and spelling that fromJson expects, so the written
     * object can be read back.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerStatsDTO?) {
        // A null DTO is refused instead of being written as JSON null. Wrapping this adapter with
        // nullSafe() is the way to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ruleset")
        // ruleset is written even when it is null, through the boxed Int delegate.
        rulesetAdapter.toJson(writer, value_.ruleset)
        writer.name("board_type")
        boardTypeAdapter.toJson(writer, value_.boardType)
        writer.name("games_won")
        // Uses the same shared Int delegate as reading does, so each counter is written as a JSON
        // number.
        gamesWonAdapter.toJson(writer, value_.gamesWon)
        writer.name("games_tied")
        gamesWonAdapter.toJson(writer, value_.gamesTied)
        writer.name("games_lost")
        gamesWonAdapter.toJson(writer, value_.gamesLost)
        writer.name("rating")
        ratingAdapter.toJson(writer, value_.rating)
        writer.name("games_resigned")
        gamesWonAdapter.toJson(writer, value_.gamesResigned)
        writer.name("games_timedout")
        gamesWonAdapter.toJson(writer, value_.gamesTimedout)
        writer.name("highest_move_score")
        gamesWonAdapter.toJson(writer, value_.highestMoveScore)
        writer.name("game_for_highest_move_score")
        gameForHighestMoveScoreAdapter.toJson(writer, value_.gameForHighestMoveScore)
        writer.name("highest_word_score")
        gamesWonAdapter.toJson(writer, value_.highestWordScore)
        writer.name("highest_scoring_word")
        highestScoringWordAdapter.toJson(writer, value_.highestScoringWord)
        writer.name("game_for_highest_word_score")
        gameForHighestMoveScoreAdapter.toJson(writer, value_.gameForHighestWordScore)
        writer.name("highest_bingo_count")
        gamesWonAdapter.toJson(writer, value_.highestBingoCount)
        writer.name("game_for_highest_bingo_count")
        gameForHighestMoveScoreAdapter.toJson(writer, value_.gameForHighestBingoCount)
        writer.name("bingo_count")
        gamesWonAdapter.toJson(writer, value_.bingoCount)
        writer.name("longest_word")
        highestScoringWordAdapter.toJson(writer, value_.longestWord)
        writer.name("game_for_longest_word")
        gameForHighestMoveScoreAdapter.toJson(writer, value_.gameForLongestWord)
        writer.name("highest_game_score")
        gamesWonAdapter.toJson(writer, value_.highestGameScore)
        writer.name("game_for_highest_game_score")
        gameForHighestMoveScoreAdapter.toJson(writer, value_.gameForHighestGameScore)
        writer.name("rating_history")
        // The list delegate writes each rating entry as an array element, in list order.
        ratingHistoryAdapter.toJson(writer, value_.ratingHistory)
        writer.name("average_word_score")
        ratingAdapter.toJson(writer, value_.averageWordScore)
        writer.name("average_move_score")
        ratingAdapter.toJson(writer, value_.averageMoveScore)
        writer.name("average_game_score")
        ratingAdapter.toJson(writer, value_.averageGameScore)
        writer.name("word_count")
        gamesWonAdapter.toJson(writer, value_.wordCount)
        writer.name("move_count")
        gamesWonAdapter.toJson(writer, value_.moveCount)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names PlayerStatsDTO. 36 is the builder's starting capacity,
     * which equals the label's length.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PlayerStatsDTO").append(')')
    }
}
