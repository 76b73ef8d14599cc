/*
 * Request body holding the device_id string, serialized under that exact key.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnregisterNotifiableDeviceRequest(val device_id: String)
