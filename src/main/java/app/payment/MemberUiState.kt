package app.payment

import com.talvovo.cardcounter.membership.FreeMemberConfigRecord

/**
 * Member screen snapshot; StateLoader publishes it with lastError left null.
 */
data class MemberUiState(
    val loading: Boolean,
    val config: FreeMemberConfigRecord?,
    val usageToday: Int,
    val totalClaimed: Int,
    val claimedToday: Boolean,
    val lastError: String? = null
)
