// Whether a membership record is in force: lifetime, or expiring after now.
package app.payment

import com.talvovo.cardcounter.membership.UserMembershipRecord
import java.time.Instant
import java.time.OffsetDateTime

object CardUtils {
    @JvmStatic
    fun isLifetime(record: UserMembershipRecord): Boolean = record.membershipType == "lifetime"

    @JvmStatic
    fun isActive(record: UserMembershipRecord): Boolean {
        if (isLifetime(record)) return true
        val expiresAt = record.expiresAt ?: return false
        // An expiry without an offset fails to parse and counts as inactive. An expiry exactly
        // equal to now is inactive too.
        val expiry = runCatching { OffsetDateTime.parse(expiresAt).toInstant() }.getOrNull() ?: return false
        return expiry.isAfter(Instant.now())
    }
}
