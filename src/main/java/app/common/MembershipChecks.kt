// A membership record's active check under the name the capture loop calls it by.
package app.common

import app.payment.CardUtils
import com.talvovo.cardcounter.membership.UserMembershipRecord

/**
 * This only delegates: app.payment.CardUtils.isActive decides.
 */
fun UserMembershipRecord.isActiveMembership(): Boolean = CardUtils.isActive(this)
