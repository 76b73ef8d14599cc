/*
 * Maps relationship types to and from the JSON integers 0 and 1, and rejects any other number with
 * a JsonDataException.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import com.ixnetor.wordfeud.game.RelationshipType

class RelationshipTypeAdapter {

    @FromJson
    fun fromJson(i: Int): RelationshipType = when (i) {
        0 -> RelationshipType.FRIEND
        1 -> RelationshipType.BLACKLISTED
        else -> throw JsonDataException("Unknown relationship type: $i")
    }

    /**
     * The output is the enum ordinal, so a round trip only holds while FRIEND and BLACKLISTED are
     * declared in that order.
     */
    @ToJson
    fun toJson(relationshipType: RelationshipType): Int =
        relationshipType.ordinal
}
