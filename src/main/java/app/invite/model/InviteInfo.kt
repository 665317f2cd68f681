// The invite page's data: my code, my inviter, my invitees and the reward totals, as InviteRepository.getInviteInfo builds it.
package app.invite.model

import com.talvovo.cardcounter.invite.InviteUser

/**
 * totalInvitees is held apart from invitees.size, and nothing here ties the two together.
 */
data class InviteInfo(
    val myInviteCode: String,
    val inviter: InviteUser?,
    val invitees: List<InviteUser>,
    val totalInvitees: Int,
    val totalRewardDays: Int,
    val rewardDaysPerInvite: Int,
)
