/*
 * Serializable release note whose fields all default to empty, so absent keys still decode.
 */
package com.talvovo.cardcounter.update

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseNote(
    val version: String = "",
    val date: String = "",
    val notes: String = ""
)
