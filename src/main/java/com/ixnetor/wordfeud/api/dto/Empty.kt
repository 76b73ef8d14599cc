/*
 * Model with no properties; its adapter accepts any JSON object and writes {}.
 */
package com.ixnetor.wordfeud.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Empty
