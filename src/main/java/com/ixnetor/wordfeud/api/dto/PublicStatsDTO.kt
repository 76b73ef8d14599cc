/*
 * Holds a single enable flag; its backing field carries IntBoolean, the qualifier its adapter asks
 * for.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicStatsDTO(@field:IntBoolean val enable: Boolean) {
}
