/*
 * Holds a request status and its random request; the adapter requires both when parsing.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.RequestStatus

@JsonClass(generateAdapter = true)
data class CreateRandomRequestResponse(
        val request_status: RequestStatus,
        val request: RandomRequestDTO
)
