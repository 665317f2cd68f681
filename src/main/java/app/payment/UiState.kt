package app.payment

import com.talvovo.cardcounter.membership.UserMembershipRecord

/**
 * Starts as loading, with no records and no error.
 */
data class UiState(
    val loading: Boolean = true,
    val records: List<UserMembershipRecord> = emptyList(),
    val lastError: String? = null
) {
    /** Whether any of the records is an active membership. */
    val hasActiveMembership: Boolean get() = records.any { CardUtils.isActive(it) }
}
