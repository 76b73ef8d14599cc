/*
 * Created and scheduled dates of a user deletion, converted by
 * ScheduledUserDeletionDTOJsonAdapter.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ScheduledUserDeletionDTO(
    val created: Date,
    val scheduled: Date
)
