/*
 * Wraps a user search reply: the required "result" list of users.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSearchResponse(
  val result: List<UserDTO>
)
