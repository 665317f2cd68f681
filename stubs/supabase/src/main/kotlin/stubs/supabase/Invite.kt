// The stand-in's invite Edge Functions: a user's invite code is its 7-digit uid_number; binding another user's code links the two once and rewards both.
package stubs.supabase

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Instant

internal fun SupabaseStandIn.installInvites() {
    functions["get-invite-info"] = { inviteInfo(it) }
    functions["submit-invite-code"] = { submitInviteCode(it) }
}

/** My code, my inviter, my invitees and the days the bindings gave me (the days are kept on each binding in invites). */
private fun SupabaseStandIn.inviteInfo(r: Request): JsonElement {
    val me = caller(r)
    val invites = tables.getValue("invites")
    val mine = invites.filter { it.text("inviter_id") == me.text("id") }
    val myInviter = invites.firstOrNull { it.text("user_id") == me.text("id") }
    return buildJsonObject {
        put("success", true)
        put("message", "ok")
        put("my_invite_code", uidNumber(me))
        myInviter?.let { put("inviter", inviteUser(user(it.text("inviter_id")!!))) }
        put("invitees", JsonArray(mine.map { inviteUser(user(it.text("user_id")!!)) }))
        put("total_invitees", mine.size)
        put("total_reward_days", (mine + listOfNotNull(myInviter)).sumOf { it.text("reward_days")!!.toInt() })
        put("reward_days_per_invite", rewardDaysPerInvite)
    }
}

/** Binds the caller to the owner of the code, once; both get reward_days_per_invite days of membership. */
private fun SupabaseStandIn.submitInviteCode(r: Request): JsonElement {
    val me = caller(r)
    val code = r.body.text("invite_code")?.trim()
    val inviter = users.firstOrNull { uidNumber(it) == code } ?: return refusal("邀请码不存在")
    if (inviter.text("id") == me.text("id")) return refusal("不能填写自己的邀请码")
    val invites = tables.getValue("invites")
    if (invites.any { it.text("user_id") == me.text("id") }) return refusal("您已填写过邀请码")
    invites += mutableMapOf(
        "user_id" to me.getValue("id"), "inviter_id" to inviter.getValue("id"), "reward_days" to JsonPrimitive(rewardDaysPerInvite),
        "device_id" to JsonPrimitive(r.body.text("device_id")), "created_at" to JsonPrimitive(Instant.now().toString()),
    )
    listOf(me, inviter).forEach { reward(it.text("id")!!) }
    return buildJsonObject {
        put("success", true)
        put("message", "绑定成功，双方各获得${rewardDaysPerInvite}天会员")
        put("inviter_name", displayName(inviter))
        put("inviter_uid", uidNumber(inviter))
        put("reward_days", rewardDaysPerInvite)
    }
}

/** Adds the reward days to the user's membership, keeping its type (a user without one gets a free one). */
private fun SupabaseStandIn.reward(userId: String) {
    val type = tables.getValue("user_memberships").firstOrNull { it.text("user_id") == userId }?.text("membership_type") ?: "free"
    grant(userId, type, rewardDaysPerInvite)
}

private fun SupabaseStandIn.caller(r: Request) =
    users.firstOrNull { it.text("id") == r.userId } ?: throw Refused(401, buildJsonObject { put("message", "Invalid JWT") })

private fun SupabaseStandIn.user(id: String) = users.first { it.text("id") == id }

/** The user's uid_number from its metadata, or made from its id as the app's UidHelper makes it (before the app has written it). */
internal fun uidNumber(user: Map<String, JsonElement>): String {
    (user["user_metadata"] as? JsonObject)?.text("uid_number")?.let { return it }
    var hash = 0L
    for (ch in user.text("id")!!.uppercase().replace("-", "")) hash = 31 * hash + ch.code
    return (hash.toULong() % 9_000_000UL + 1_000_000UL).toString()
}

/** The user's display_name from its metadata, else its phone with the middle four digits hidden. */
private fun displayName(user: Map<String, JsonElement>) =
    (user["user_metadata"] as? JsonObject)?.text("display_name")
        ?: user.text("phone")?.let { if (it.length >= 11) it.take(it.length - 8) + "****" + it.takeLast(4) else it } ?: "用户"

private fun inviteUser(user: Map<String, JsonElement>) = buildJsonObject { put("display_name", displayName(user)); put("uid", uidNumber(user)) }

private fun refusal(message: String) = buildJsonObject { put("success", false); put("message", message) }
