/*
 * Request body with a single username string, sent and read under the key "username".
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetUsernameRequest(
    val username: String
)
