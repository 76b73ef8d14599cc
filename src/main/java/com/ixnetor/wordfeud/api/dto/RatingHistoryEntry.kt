/*
 * One rating history point: a calendar date and its rating.
 */
package com.ixnetor.wordfeud.api.dto

import java.time.LocalDate

data class RatingHistoryEntry(
        val date: LocalDate,
        val rating: Double
)
