/*
 * Serializable per-platform version record: latest and minimum versions, update URL, optional raw
 * JSON release notes, and an enabled flag that defaults to true.
 */
package com.talvovo.cardcounter.update

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AppVersionRow(
    val platform: String,
    val latest_version: String,
    val min_version: String,
    val update_url: String,
    val release_notes: JsonElement? = null,
    val is_enabled: Boolean = true,
)
