/*
 * Decodes the invite-info reply with kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties through @SerialName.
 */
package com.talvovo.cardcounter.invite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only success lacks a default, so a reply carrying just success and message still decodes.
 */
@Serializable
data class GetInviteInfoResponse(
    val success: Boolean,
    val message: String? = null,
    @SerialName("my_invite_code") val myInviteCode: String? = null,
    val inviter: InviteUser? = null,
    val invitees: List<InviteUser>? = null,
    @SerialName("total_invitees") val totalInvitees: Int? = null,
    @SerialName("total_reward_days") val totalRewardDays: Int? = null,
    @SerialName("reward_days_per_invite") val rewardDaysPerInvite: Int? = null
)
