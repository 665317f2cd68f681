package com.talvovo.cardcounter.invite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 提交邀请码结果
 */
@Serializable
data class SubmitInviteResult(
    val success: Boolean,
    val message: String,
    @SerialName("inviter_name") val inviterName: String? = null,
    @SerialName("inviter_uid") val inviterUid: String? = null,
    @SerialName("reward_days") val rewardDays: Int? = null,
)
