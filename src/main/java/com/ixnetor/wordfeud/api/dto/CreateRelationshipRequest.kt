/*
 * Relationship type is required; id and username_or_email may each be null or absent.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass
import com.ixnetor.wordfeud.game.RelationshipType

@JsonClass(generateAdapter = true)
data class CreateRelationshipRequest(
        val type: RelationshipType,
        val id: Long?,
        val username_or_email: String?
)
