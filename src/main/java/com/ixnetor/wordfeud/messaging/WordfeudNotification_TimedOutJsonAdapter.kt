/*
 * Converts WordfeudNotification.TimedOut to and from a JSON object with Moshi, through delegate
 * adapters for each value type that are fetched once from the Moshi instance in the constructor.
 * fromJson reads keys into nullable locals and checks the required ones only after the whole
 * object has been read. toJson writes all five keys in a fixed order.
 */
package com.ixnetor.wordfeud.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_TimedOutJsonAdapter(moshi: Moshi) :
  JsonAdapter<WordfeudNotification.TimedOut>() {
  /**
   * The index of each name here is the value selectName returns, so it must match the branch
   * numbers in fromJson; reordering the names would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "user_id", "username",
      "avatar_updated", "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "game_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "avatar_updated")

  /**
   * The boxed Int type lets this delegate return null, which waitingGames keeps.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  override fun fromJson(reader: JsonReader): WordfeudNotification.TimedOut {
    var gameId: Long? = null
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once, while a missing key is only caught when
        // the object is built. If a key appears twice, the last value wins because each branch
        // overwrites its local.
        0 -> gameId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("game_id", "game_id", reader)
        1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
        2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
        // Both optional keys stay null when they are absent from the object.
        3 -> avatarUpdated = dateAdapter.fromJson(reader)
        4 -> waitingGames = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is skipped before its value so that the reader moves on to the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws here. For example, {"game_id":1,"user_id":2} fails
    // on username.
    return WordfeudNotification.TimedOut(
        gameId = gameId ?: throw Util.missingProperty("game_id", "game_id", reader),
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        avatarUpdated = avatarUpdated,
        waitingGames = waitingGames
    )
  }

  override fun toJson(writer: JsonWriter, value_: WordfeudNotification.TimedOut?) {
    // A null value is rejected rather than written. To write nulls, wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_id")
    longAdapter.toJson(writer, value_.gameId)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value_.avatarUpdated)
    writer.name("waiting_games")
    integerAdapter.toJson(writer, value_.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.TimedOut)"
}
