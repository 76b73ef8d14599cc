/*
 * Request body holding a single username_or_email string under that exact key.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSearchRequest(val username_or_email: String)
