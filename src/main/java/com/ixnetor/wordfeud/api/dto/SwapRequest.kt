/*
 * Request body with a list of tile strings under the key "tiles".
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwapRequest(
    val tiles: List<String>
)
