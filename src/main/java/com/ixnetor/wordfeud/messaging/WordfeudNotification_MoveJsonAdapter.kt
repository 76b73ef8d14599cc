/*
 * Turns a JSON object into a Move notification and back with Moshi. fromJson matches up to nine
 * keys via options and decodes each through one of five adapters built once from the given Moshi.
 * Afterwards it requires game_id, user_id, username and move_type, and leaves the other five
 * fields null when they are absent. toJson writes all nine keys in the order of options through
 * the same adapters.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.Move
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_MoveJsonAdapter(moshi: Moshi) : JsonAdapter<Move>() {
  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "user_id",
      "username", "avatar_updated", "move_type", "main_word", "points", "tile_count",
      "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "game_id")

  /**
   * The two String adapters differ only in nullability. This one backs the required username and
   * move_type, whose null is rejected in fromJson, while nullableStringAdapter lets main_word stay
   * null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "avatar_updated")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "main_word")

  /**
   * One nullable Int adapter is shared by points, tile_count and waiting_games, so all three
   * accept a JSON null or absence.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "points")

  override fun fromJson(reader: JsonReader): Move {
    var gameId: Long? = null
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var moveType: String? = null
    var mainWord: String? = null
    var points: Int? = null
    var tileCount: Int? = null
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // game_id and user_id share longAdapter; the branch, not the adapter, decides which
        // variable receives the value.
        0 -> {
          gameId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game_id", "game_id",
              reader)
        }
        1 -> {
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id",
              reader)
        }
        2 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        3 -> avatarUpdated = dateAdapter.fromJson(reader)
        4 -> {
          moveType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("move_type",
              "move_type", reader)
        }
        5 -> mainWord = nullableStringAdapter.fromJson(reader)
        6 -> points = intAdapter.fromJson(reader)
        7 -> tileCount = intAdapter.fromJson(reader)
        8 -> waitingGames = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked in argument order, so an object missing both username and
    // move_type reports username.
    return Move(
        gameId = gameId ?: throw Util.missingProperty("game_id", "game_id", reader),
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        moveType = moveType ?: throw Util.missingProperty("move_type", "move_type", reader),
        avatarUpdated = avatarUpdated,
        mainWord = mainWord,
        points = points,
        tileCount = tileCount,
        waitingGames = waitingGames
    )
  }

  /**
   * All nine keys are passed to the writer, including main_word, points and tile_count when they
   * are null.
   */
  override fun toJson(writer: JsonWriter, value: Move?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_id")
    longAdapter.toJson(writer, value.gameId)
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value.avatarUpdated)
    writer.name("move_type")
    stringAdapter.toJson(writer, value.moveType)
    writer.name("main_word")
    nullableStringAdapter.toJson(writer, value.mainWord)
    writer.name("points")
    intAdapter.toJson(writer, value.points)
    writer.name("tile_count")
    intAdapter.toJson(writer, value.tileCount)
    writer.name("waiting_games")
    intAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.Move)"
}
