/*
 * Converts UserStatusResponse to and from JSON, with one Moshi list adapter per field, each
 * created once from the element type. fromJson matches keys against a fixed options table, fills a
 * nullable local for each of the four keys, skips any other key, and checks that all four are
 * present once the object has closed. toJson writes the four keys in the same fixed order. A null
 * value, a JSON null or a missing key throws rather than producing a partial response.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserStatusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserStatusResponse>() {

  /**
   * The order of these names sets the indexes 0 to 3 that fromJson's when branches depend on, so
   * reordering one side means reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("games", "invites_sent",
      "invites_received", "random_requests")

  private val gamesAdapter: JsonAdapter<List<GameStatusDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GameStatusDTO::class.java), emptySet(), "games")
  private val invitesSentAdapter: JsonAdapter<List<SentInvitationStatusDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SentInvitationStatusDTO::class.java), emptySet(), "invites_sent")
  private val invitesReceivedAdapter: JsonAdapter<List<ReceivedInvitationStatusDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ReceivedInvitationStatusDTO::class.java), emptySet(), "invites_received")
  private val randomRequestsAdapter: JsonAdapter<List<RandomRequestStatusDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RandomRequestStatusDTO::class.java), emptySet(), "random_requests")

  override fun fromJson(reader: JsonReader): UserStatusResponse {
    reader.beginObject()
    // These stay null until their key is read, which is how the final step tells whether a key was
    // missing.
    var games: List<GameStatusDTO>? = null
    var invites_sent: List<SentInvitationStatusDTO>? = null
    var invites_received: List<ReceivedInvitationStatusDTO>? = null
    var random_requests: List<RandomRequestStatusDTO>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present but set to JSON null fails here, naming the field, before the
          // rest of the object is read.
          games = gamesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("games", "games", reader)
        }
        1 -> {
          invites_sent = invitesSentAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("invites_sent", "invites_sent", reader)
        }
        2 -> {
          invites_received = invitesReceivedAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("invites_received", "invites_received", reader)
        }
        3 -> {
          random_requests = randomRequestsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("random_requests", "random_requests", reader)
        }
        -1 -> {
          // An unknown key needs both its name and its value skipped so that the reader stays
          // lined up on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with "games", "invites_sent" and "invites_received" but no
    // "random_requests" reads fully and then throws on that last field, so no response is built.
    // Repeated keys keep their last value.
    return UserStatusResponse(
        games = games ?: throw Util.missingProperty("games", "games", reader),
        invitesSent = invites_sent ?: throw Util.missingProperty("invites_sent", "invites_sent",
            reader),
        invitesReceived = invites_received ?: throw Util.missingProperty("invites_received",
            "invites_received", reader),
        randomRequests = random_requests ?: throw Util.missingProperty("random_requests",
            "random_requests", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserStatusResponse?) {
    // The adapter does not write null itself, so a null value throws here instead of producing
    // JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order, whatever order they had in the JSON that was
    // read.
    writer.beginObject()
    writer.name("games")
    gamesAdapter.toJson(writer, value.games)
    writer.name("invites_sent")
    invitesSentAdapter.toJson(writer, value.invitesSent)
    writer.name("invites_received")
    invitesReceivedAdapter.toJson(writer, value.invitesReceived)
    writer.name("random_requests")
    randomRequestsAdapter.toJson(writer, value.randomRequests)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserStatusResponse)"
}
