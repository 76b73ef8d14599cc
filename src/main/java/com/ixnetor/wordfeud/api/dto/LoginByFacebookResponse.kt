package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * All fields are nullable; [toLoginResponse] converts to a [LoginResponse] and requires
 * id, username, email, created, avatar_root and avatar_updated to be present.
 */
@JsonClass(generateAdapter = true)
data class LoginByFacebookResponse(
    val id: Long?,
    val username: String?,
    val email: String?,
    val fb_status: String?,
    @FacebookUserId
    val fb_user_id: String?,
    val fb_first_name: String?,
    val fb_middle_name: String?,
    val fb_last_name: String?,
    val created: Date?,
    val avatar_root: String?,
    val avatar_updated: Date?,
    val cookies: Boolean?,
    val scheduled_deletion: ScheduledUserDeletionDTO?,
    val is_guest: Boolean?
) {
    /**
     * Throws NullPointerException at the first absent required field. fb_status and fb_user_id's
     * siblings pass through as nullable, and fb_status is not carried into LoginResponse.
     */
    fun toLoginResponse(): LoginResponse = LoginResponse(
        id!!,
        username!!,
        email!!,
        fb_user_id,
        fb_first_name,
        fb_middle_name,
        fb_last_name,
        created!!,
        avatar_root!!,
        avatar_updated!!,
        cookies,
        scheduled_deletion,
        is_guest
    )
}
