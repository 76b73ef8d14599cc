/*
 * Moshi qualifier that selects the Facebook user id adapter; RUNTIME retention lets Moshi see it.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier
@Retention(RUNTIME)
annotation class FacebookUserId
