/*
 * Turns a JSON object into a Reminder notification and back with Moshi. fromJson matches keys
 * through options, decodes each with one of five adapters taken from the given Moshi at
 * construction, and skips unknown keys. After the object closes it requires game_id, user_id,
 * username and time_left, while avatar_updated and waiting_games may be absent or null. toJson
 * writes all six keys in the order of options.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.Reminder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_ReminderJsonAdapter(moshi: Moshi) : JsonAdapter<Reminder>() {

  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "user_id", "username",
      "avatar_updated", "time_left", "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "game_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "avatar_updated")

  /**
   * There are two Int adapters because time_left is required and waiting_games is not. This one is
   * requested for the primitive type and backs time_left, while nullableIntAdapter, for the boxed
   * type, lets waiting_games be null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "time_left")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  override fun fromJson(reader: JsonReader): Reminder {
    var gameId: Long? = null
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var timeLeft: Int? = null
    // Null here marks a key not yet seen; for timeLeft it feeds the missingProperty check after
    // the loop.
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
          // A JSON null time_left fails here, while a time_left of 0 is accepted like any other
          // number.
          timeLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time_left",
              "time_left", reader)
        }
        5 -> waitingGames = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With time_left absent but the other required keys present, construction stops at timeLeft
    // with missingProperty naming time_left.
    return Reminder(
        gameId = gameId ?: throw Util.missingProperty("game_id", "game_id", reader),
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        timeLeft = timeLeft ?: throw Util.missingProperty("time_left", "time_left", reader),
        avatarUpdated = avatarUpdated,
        waitingGames = waitingGames
    )
  }

  override fun toJson(writer: JsonWriter, value: Reminder?) {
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
    writer.name("time_left")
    intAdapter.toJson(writer, value.timeLeft)
    writer.name("waiting_games")
    // waiting_games goes through the nullable adapter, so a Reminder without it can still be
    // written.
    nullableIntAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.Reminder)"
}
