/*
 * Request body whose only field is the email address for a password reset.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordByEmailRequest(
    val email: String
)
