/*
 * Maps status strings to constants; fromString uses a prebuilt lookup map and returns null for
 * unknown strings.
 */
package com.ixnetor.wordfeud.api.dto

enum class RandomRequestStatus(val value: String) {

  REQUEST_SCHEDULED("request_scheduled"),
  GAME_CREATED("game_created");

  companion object {

    private val map = RandomRequestStatus.values().associateBy(RandomRequestStatus::value)

    fun fromString(value: String) = map[value]
  }
}
