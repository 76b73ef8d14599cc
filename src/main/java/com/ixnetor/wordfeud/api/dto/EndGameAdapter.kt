/*
 * Encodes EndGame as an integer. Writing uses the ordinal, and reading maps 0 to 3 back to the
 * named values and rejects any other number, such as 4.
 */
package com.ixnetor.wordfeud.api.dto

import com.ixnetor.wordfeud.game.EndGame
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

class EndGameAdapter {
    @ToJson
    fun toJson(endGame: EndGame) = endGame.ordinal

    @FromJson
    fun fromJson(i: Int) = when (i) {
        0 -> EndGame.RUNNING
        1 -> EndGame.NORMAL
        2 -> EndGame.RESIGNED
        3 -> EndGame.TIMED_OUT
        else -> throw JsonDataException("Unknown EndGame: $i")
    }
}
