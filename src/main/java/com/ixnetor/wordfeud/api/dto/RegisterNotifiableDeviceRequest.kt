/*
 * Request body naming a device for notifications, in which any of the three fields may be null.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterNotifiableDeviceRequest(
    val deviceId: String?,
    val registrationId: String?,
    val deviceType: Int?
) {
    // Hashed in JSON field order: device_id, device_type, registration_id
    override fun hashCode(): Int {
        // Example: with deviceId and registrationId null and deviceType 2, the result goes 0, then
        // 0*31+2 = 2, then 2*31+0 = 62.
        var result = deviceId?.hashCode() ?: 0
        result = result * 31 + (deviceType?.hashCode() ?: 0)
        result = result * 31 + (registrationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RegisterNotifiableDeviceRequest(device_id=$deviceId, device_type=$deviceType, registration_id=$registrationId)"
}
