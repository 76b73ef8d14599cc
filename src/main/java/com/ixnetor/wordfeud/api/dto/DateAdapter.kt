package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Dates travel as epoch seconds; fractions are allowed.
 */
class DateAdapter {
    @ToJson
    fun toJson(date: Date) = date.time / 1000.0

    @FromJson
    fun fromJson(seconds: Double) = Date((seconds * 1000).toLong())
}
