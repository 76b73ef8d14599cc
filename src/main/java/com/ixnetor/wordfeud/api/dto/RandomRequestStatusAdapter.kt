/*
 * Maps RandomRequestStatus to and from a JSON string through Moshi's @FromJson and @ToJson
 * methods. Reading looks the string up in byName and throws JsonDataException, quoting the text,
 * when it is not found.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import com.ixnetor.wordfeud.game.RandomRequestStatus

class RandomRequestStatusAdapter {

    @FromJson
    fun fromJson(status: String): RandomRequestStatus {
        return RandomRequestStatus.byName[status] ?: throw JsonDataException("Unknown RandomRequestStatus: $status")
    }

    @ToJson
    fun toJson(status: RandomRequestStatus): String {
        return status.jsonValue()
    }
}
