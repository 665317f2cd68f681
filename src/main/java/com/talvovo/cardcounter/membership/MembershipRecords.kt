// Rows of the membership tables: daily_usage, free_member_claims, free_member_config and user_memberships.
package com.talvovo.cardcounter.membership

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailyUsageRecord(
    val user_id: String,
    val usage_date: String,
    val usage_count: Int
)

@Serializable
data class FreeMemberClaimRecord(
    val user_id: String,
    val claimed_at: String
)

@Serializable
data class FreeMemberConfigRecord(
    val id: Int = 1,
    @SerialName("daily_free_limit") val dailyFreeLimit: Int,
    @SerialName("max_claim_count") val maxClaimCount: Int,
    @SerialName("free_member_days") val freeMemberDays: Int
)

/** membership_type "lifetime" never expires; other types last until expires_at. */
@Serializable
data class UserMembershipRecord(
    @SerialName("user_id") val userId: String,
    @SerialName("membership_type") @JvmField val membershipType: String? = null,
    @SerialName("expires_at") @JvmField val expiresAt: String? = null
)
