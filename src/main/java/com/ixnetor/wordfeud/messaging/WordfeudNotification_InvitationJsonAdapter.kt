/*
 * Turns a JSON object into an Invitation and back with Moshi. fromJson reads keys in any order,
 * sends each matched key to one of four adapters taken from the given Moshi at construction, and
 * skips unknown keys. user_id and username must be present and non-null, while avatar_updated and
 * waiting_games may be missing or null. toJson writes the four keys in the order of options.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.Invitation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_InvitationJsonAdapter(moshi: Moshi) : JsonAdapter<Invitation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "username",
      "avatar_updated", "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  /**
   * The JSON form of avatar_updated is set by whichever Date adapter the given Moshi supplies; if
   * it supplies none, moshi.adapter throws and this adapter cannot be built.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "avatar_updated")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  override fun fromJson(reader: JsonReader): Invitation {
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var waitingGames: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for user_id fails here with the reader's path, as soon as the key is read,
          // instead of surfacing later as a missing property.
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id",
              reader)
        }
        1 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        // Absence and JSON null are not told apart for avatar_updated: both leave it null.
        2 -> avatarUpdated = dateAdapter.fromJson(reader)
        3 -> waitingGames = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only user_id and username are checked, so {"user_id":7,"username":"a"} yields an Invitation
    // with avatarUpdated and waitingGames null.
    return Invitation(
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        avatarUpdated = avatarUpdated,
        waitingGames = waitingGames
    )
  }

  override fun toJson(writer: JsonWriter, value: Invitation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("avatar_updated")
    dateAdapter.toJson(writer, value.avatarUpdated)
    writer.name("waiting_games")
    intAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.Invitation)"
}
