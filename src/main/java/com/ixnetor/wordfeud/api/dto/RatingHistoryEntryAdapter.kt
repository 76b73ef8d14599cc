/*
 * Reads a JSON array of [date, rating] pairs into a list of RatingHistoryEntry in input order;
 * writing is unsupported and always throws.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class RatingHistoryEntryAdapter : JsonAdapter<List<RatingHistoryEntry>>() {

    /**
     * Dates must be eight digits, year then month then day, with no separators; anything else
     * makes LocalDate.parse throw.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")

    // Each entry is a two-element array: [date string, rating].
    override fun fromJson(reader: JsonReader): List<RatingHistoryEntry> {
        val entries = mutableListOf<RatingHistoryEntry>()
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginArray()
            val dateStr = reader.nextString()
            val rating = reader.nextDouble()
            entries.add(RatingHistoryEntry(LocalDate.parse(dateStr, dateFormatter), rating))
            // Fails if a pair has more than two elements.
            reader.endArray()
        }
        reader.endArray()
        return entries
    }

    override fun toJson(writer: JsonWriter, value: List<RatingHistoryEntry>?) {
        throw NotImplementedError("RatingHistoryEntryAdapter.toJson() not implemented")
    }
}
