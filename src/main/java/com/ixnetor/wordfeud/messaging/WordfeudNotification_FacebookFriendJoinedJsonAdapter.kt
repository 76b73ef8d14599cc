/*
 * Turns a JSON object into a FacebookFriendJoined value and back using Moshi. fromJson reads the
 * object once and sends each key matched through options to one of four adapters taken from the
 * given Moshi at construction. Only after the object closes does it build the value, throwing for
 * any required key that never appeared. toJson writes all six keys back through the same adapters,
 * which, with options, are set once and only read afterwards.
 */
package com.ixnetor.wordfeud.messaging

import com.ixnetor.wordfeud.messaging.WordfeudNotification.FacebookFriendJoined
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class WordfeudNotification_FacebookFriendJoinedJsonAdapter(moshi: Moshi) : JsonAdapter<FacebookFriendJoined>() {
  /**
   * A key's position in this list is the index selectName returns, so "fb_user_id" arrives as 4;
   * reordering the list means renumbering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "username",
      "avatar_updated", "full_name", "fb_user_id", "waiting_games")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "username")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "avatar_updated")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "waiting_games")

  override fun fromJson(reader: JsonReader): FacebookFriendJoined {
    // All slots start null, so after the loop null means the key never appeared. That lets an
    // absent required key end in missingProperty, while an explicit JSON null ends earlier in
    // unexpectedNull.
    var userId: Long? = null
    var username: String? = null
    var avatarUpdated: Date? = null
    var fullName: String? = null
    var fbUserId: String? = null
    var waitingGames: Int? = null
    reader.beginObject()
    // Keys may come in any order, and a repeated key overwrites the earlier one:
    // {"user_id":1,"user_id":2} leaves userId at 2.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id",
              reader)
        }
        1 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        2 -> avatarUpdated = dateAdapter.fromJson(reader)
        3 -> {
          fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("full_name",
              "full_name", reader)
        }
        4 -> {
          fbUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fb_user_id",
              "fb_user_id", reader)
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
    // Arguments are evaluated in the written order, so the error names the first absent key among
    // user_id, username, full_name and fb_user_id; with only full_name and fb_user_id missing it
    // reports full_name.
    return FacebookFriendJoined(
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        fullName = fullName ?: throw Util.missingProperty("full_name", "full_name", reader),
        fbUserId = fbUserId ?: throw Util.missingProperty("fb_user_id", "fb_user_id", reader),
        avatarUpdated = avatarUpdated,
        waitingGames = waitingGames
    )
  }

  /**
   * Keys are written in a fixed order whatever order they were read in; a null waiting_games is
   * kept as a null entry or dropped according to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: FacebookFriendJoined?) {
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
    writer.name("full_name")
    stringAdapter.toJson(writer, value.fullName)
    writer.name("fb_user_id")
    stringAdapter.toJson(writer, value.fbUserId)
    writer.name("waiting_games")
    intAdapter.toJson(writer, value.waitingGames)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WordfeudNotification.FacebookFriendJoined)"
}
