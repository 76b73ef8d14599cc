/*
 * Holds a login reply: account id, name, email, optional Facebook name parts, creation and avatar
 * timestamps, and optional cookies, scheduled-deletion and guest values.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LoginResponse(
  val id: Long,
  val username: String,
  val email: String,
  @FacebookUserId val fb_user_id: String?,
  val fb_first_name: String?,
  val fb_middle_name: String?,
  val fb_last_name: String?,
  val created: Date,
  val avatar_root: String,
  val avatar_updated: Date,
  val cookies: Boolean?,
  val scheduled_deletion: ScheduledUserDeletionDTO?,
  val is_guest: Boolean?
)
