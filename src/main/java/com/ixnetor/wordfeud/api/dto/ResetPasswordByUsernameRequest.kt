/*
 * Request body whose only field is the username for a password reset.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordByUsernameRequest(
    val username: String
)
