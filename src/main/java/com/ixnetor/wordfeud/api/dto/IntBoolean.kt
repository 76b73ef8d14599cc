package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonQualifier

/** Marks a Boolean that is written in JSON as the integer 0 or 1. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IntBoolean
