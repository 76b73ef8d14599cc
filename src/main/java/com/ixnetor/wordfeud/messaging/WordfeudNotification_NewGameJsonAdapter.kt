/*
 * Turns a JSON object into a NewGame notification and back with Moshi. fromJson matches each key
 * through options and decodes it with one of five adapters taken from the given Moshi at
 * construction. Once the object closes it demands game_id, user_id, username and your_turn, while
 * avatar_updated and waiting_games stay optional. toJson writes all six keys in a fixed order.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.NewGame
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_NewGameJsonAdapter(moshi: Moshi) : JsonAdapter<NewGame>() {
  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "user_id", "username",
      "avatar_updated", "your_turn", "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "game_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "avatar_updated")

  /**
   * your_turn uses a primitive Boolean adapter, and the branch below still rejects a null result,
   * so a JSON null never becomes false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "your_turn")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  override fun fromJson(reader: JsonReader): NewGame {
    var gameId: Long? = null
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var yourTurn: Boolean? = null
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, for example 4 for "your_turn", or -1 for
      // any other key. That key is then skipped along with its whole value, nested objects
      // included.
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
          yourTurn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("your_turn",
              "your_turn", reader)
        }
        5 -> waitingGames = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing your_turn is an error rather than false: {"game_id":1,"user_id":2,"username":"a"}
    // throws missingProperty for your_turn.
    return NewGame(
        gameId = gameId ?: throw Util.missingProperty("game_id", "game_id", reader),
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        yourTurn = yourTurn ?: throw Util.missingProperty("your_turn", "your_turn", reader),
        avatarUpdated = avatarUpdated,
        waitingGames = waitingGames
    )
  }

  /**
   * The output always carries your_turn as a boolean because the field cannot be null; a null
   * NewGame itself is rejected before anything is written.
   */
  override fun toJson(writer: JsonWriter, value: NewGame?) {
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
    writer.name("your_turn")
    booleanAdapter.toJson(writer, value.yourTurn)
    writer.name("waiting_games")
    intAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.NewGame)"
}
