/*
 * User record with a required id, username and avatar update time, and three name parts that may
 * be null or absent.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class UserDTO(
        val user_id: Long,
        val username: String,
        val avatar_updated: Date,
        val fb_first_name: String?,
        val fb_middle_name: String?,
        val fb_last_name: String?
)
