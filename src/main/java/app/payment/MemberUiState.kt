/*
 * Membership state snapshot; all defaults give not loading, no config, zero counts and no error.
 */
package app.payment

import com.talvovo.cardcounter.membership.FreeMemberConfigRecord

data class MemberUiState(
    val loading: Boolean = false,
    val config: FreeMemberConfigRecord? = null,
    val usageToday: Int = 0,
    val totalClaimed: Int = 0,
    val claimedToday: Boolean = false,
    val lastError: String? = null
)
