/*
 * One user entry from the invite-info reply, with display_name mapped to displayName; both fields
 * must be present to decode.
 */
package com.talvovo.cardcounter.invite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InviteUser(
    @SerialName("display_name") val displayName: String,
    val uid: String
)
