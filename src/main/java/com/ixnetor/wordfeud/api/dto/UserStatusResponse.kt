/*
 * Holds the user status reply: games, sent and received invites, and random requests, each a
 * required list.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserStatusResponse(
  val games: List<GameStatusDTO>,
  @Json(name = "invites_sent")
  val invitesSent: List<SentInvitationStatusDTO>,
  @Json(name = "invites_received")
  val invitesReceived: List<ReceivedInvitationStatusDTO>,
  @Json(name = "random_requests")
  val randomRequests: List<RandomRequestStatusDTO>
) {

  /**
   * The last three lists are printed under their JSON key names, not their property names.
   */
  override fun toString(): String {
    return "UserStatusResponse(games=$games, invites_sent=$invitesSent, " +
        "invites_received=$invitesReceived, random_requests=$randomRequests)"
  }
}
