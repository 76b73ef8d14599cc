/*
 * Wraps the list of relationship entries held under the single key "relationships".
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelationshipsResponse(
    val relationships: List<RelationshipDTO>
)
