/*
 * Enforces a free-membership allowance and a daily free-usage quota for one user, backed by
 * Supabase tables and an edge function. refreshMembershipState reads the config row, the user's
 * claim rows and today's usage row and publishes them together as a MemberUiState through a
 * StateFlow. checkEligibility, claimFreeMembership and consumeDailyQuota each run that refresh
 * first and then decide from the published state. The eligibility and consume paths skip the quota
 * entirely when MembershipStore holds a record that CardUtils.isActive accepts. User ids are
 * lowercased before being used in queries, and "today" is always the UTC calendar date.
 */
package app.payment

import android.content.Context
import android.util.Log
import app.session.SupabaseClientHolder
import app.supabase.runWithClient
import com.talvovo.cardcounter.membership.DailyUsageRecord
import com.talvovo.cardcounter.membership.FreeMemberClaimRecord
import com.talvovo.cardcounter.membership.FreeMemberConfigRecord
import config.AppStorage
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object FreeMembershipService {
    /**
     * Written by refreshMembershipState; outside readers get the read-only view below.
     */
    internal val memberState = MutableStateFlow(MemberUiState())

    val state: StateFlow<MemberUiState> = memberState.asStateFlow()

    /**
     * Used only for the edge-function POST; table reads and writes go through the client from
     * SupabaseClientHolder.
     */
    private val httpClient = HttpClient(Android)

    /**
     * Lenient settings let edge-function responses carry extra fields without failing the parse.
     */
    private val json = kotlinx.serialization.json.Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Gives year-month-day strings, used both as daily_usage.usage_date and as a prefix matched
     * against claimed_at instants.
     */
    internal val isoDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * Returns null when the element is absent, is not a primitive, or its text is blank, so
     * callers can chain fallbacks with ?:.
     */
    private fun JsonElement?.primitiveStringOrNull(): String? {
        val prim = this as? JsonPrimitive ?: return null
        // For JSON strings, `content` is the unquoted text. For numbers/booleans it is their string form.
        return prim.content.trim().takeIf { it.isNotBlank() }
    }

    /**
     * Checks only and consumes nothing. With dailyFreeLimit 3, a usageToday of 2 is allowed and 3
     * is refused.
     */
    suspend fun checkEligibility(context: Context, userId: String): UsageResult {
        val active = MembershipStore.state.value.records.any { CardUtils.isActive(it) }
        if (active) return UsageResult(true, "")
        val appContext = context.applicationContext
        // The client is not used here; a null result just stops the check early.
        SupabaseClientHolder.createClient(appContext) ?: return UsageResult(false, "Supabase 未初始化")
        refreshMembershipState(appContext, userId.lowercase())
        val state = memberState.value
        val config = state.config ?: return UsageResult(false, "free_member_config 未配置")
        return if (state.usageToday < config.dailyFreeLimit) {
            UsageResult(true, "")
        } else {
            UsageResult(false, "今日免费次数已用完，请开通会员或明天再试")
        }
    }

    /**
     * Refreshes state, checks the limits, writes a claim row, asks the edge function to grant the
     * membership, removes the row again if the grant fails, and finally reloads both stores.
     */
    suspend fun claimFreeMembership(context: Context, userId: String): ClaimResult {
        val appContext = context.applicationContext
        val client =
            SupabaseClientHolder.createClient(appContext) ?: return ClaimResult(false, "Supabase 未初始化")
        val normalizedUserId = userId.lowercase()
        refreshMembershipState(appContext, normalizedUserId)
        val state = memberState.value
        val config = state.config ?: return ClaimResult(false, "free_member_config 未配置")
        if (MembershipStore.state.value.records.any { CardUtils.isActive(it) }) {
            return ClaimResult(false, "已经领取过，当前会员仍在有效期内")
        }
        if (state.claimedToday) return ClaimResult(false, "今天已经领取过免费会员")
        // totalClaimed counts every claim row ever stored for the user, not just today's.
        if (state.totalClaimed >= config.maxClaimCount)
            return ClaimResult(false, "已达到免费领取上限")

        // 先落领取记录
        try {
            val now = Instant.now()
            val claimRecord = FreeMemberClaimRecord(
                user_id = normalizedUserId,
                claimed_at = now.toString()
            )
            // The token is fetched before the insert, so a signed-out user leaves no claim row
            // behind.
            val accessToken = client.auth.currentAccessTokenOrNull() ?: return ClaimResult(false, "未登录，无法领取")
            // The claim row is written before the edge call; the failure branch below deletes it.
            client.from("free_member_claims").insert(listOf(claimRecord))

            val supabaseUrl = AppStorage.getSupabaseUrl(appContext)
            val supabaseKey = AppStorage.getSupabaseAnonKey(appContext)
            // The 24L factor makes the arithmetic Long. For example, 7 days gives 7 * 86400 =
            // 604800 seconds added to now.
            val expiresAt = Instant.now().plusSeconds(config.freeMemberDays * 24L * 60L * 60L).toString()
            val bodyJson = buildJsonObject {
                put("expires_at", expiresAt)
                put("free_member_days", config.freeMemberDays)
            }.let { json.encodeToString(JsonObject.serializer(), it) }

            val response = httpClient.post("$supabaseUrl/functions/v1/claim-free-membership") {
                header(HttpHeaders.Authorization, "Bearer $accessToken")
                header("apikey", supabaseKey)
                setBody(TextContent(bodyJson, ContentType.Application.Json))
            }
            val responseBody = response.bodyAsText()
            // An unparsable body becomes null, and the success check below then treats it as
            // failure.
            val responseJson = try {
                json.parseToJsonElement(responseBody).jsonObject
            } catch (e: Exception) {
                null
            }

            // Success is accepted as JSON true or the string "true" in any case; a missing key or
            // a non-primitive value counts as failure.
            val success = responseJson?.get("success")?.let { el ->
                when (el) {
                    is JsonPrimitive -> el.booleanOrNull == true || (el.isString && el.content.equals("true", ignoreCase = true))
                    else -> false
                }
            } ?: false

            if (!success) {
                Log.w("FreeMembership", "claim: edge HTTP=${response.status} body=${responseBody.take(500)}")
                // Matching on the exact claimed_at string written above removes only this
                // attempt's row and keeps earlier claims.
                client.from("free_member_claims").delete { filter { eq("user_id", normalizedUserId); eq("claimed_at", claimRecord.claimed_at) } }
                val error = responseJson?.get("error")?.primitiveStringOrNull()
                val details = responseJson?.get("details")?.primitiveStringOrNull()
                // Prefers the server's error, then details, then a message carrying the numeric
                // HTTP status.
                val message = error ?: details ?: "领取失败（HTTP ${response.status.value}）"
                return ClaimResult(false, message)
            }
            // MembershipStore is reloaded first so the new membership counts as active, then the
            // claim counters are recomputed.
            MembershipStore.refresh(appContext, normalizedUserId)
            refreshMembershipState(appContext, normalizedUserId)
            return ClaimResult(true, "领取成功，已更新会员信息")
        } catch (t: Throwable) {
            Log.e("FreeMembership", "claim: failed before or during insert/edge", t)
            return ClaimResult(false, t.message ?: t.toString())
        }
    }

    /**
     * Spends one free use. Active members pass without writing anything; otherwise the limit is
     * checked against refreshed state before the daily row is incremented.
     */
    suspend fun consumeDailyQuota(context: Context, userId: String): UsageResult {
        val active = MembershipStore.state.value.records.any { CardUtils.isActive(it) }
        if (active) return UsageResult(true, "")
        val appContext = context.applicationContext
        val client =
            SupabaseClientHolder.createClient(appContext) ?: return UsageResult(false, "Supabase 未初始化")
        val normalizedUserId = userId.lowercase()
        refreshMembershipState(appContext, normalizedUserId)
        val state = memberState.value
        val config = state.config ?: return UsageResult(false, "free_member_config 未配置")
        val limit = config.dailyFreeLimit
        val current = state.usageToday
        if (current >= limit) return UsageResult(false, "今日免费次数已用尽")

        // Computed the same way as in refreshMembershipState, so the row written here is the one
        // read there.
        val today = Instant.now().atZone(ZoneOffset.UTC).toLocalDate().format(isoDateFormatter)
        try {
            val nextCount = current + 1
            val existing = client.from("daily_usage").select {
                filter { eq("user_id", normalizedUserId); eq("usage_date", today) }
                limit(1)
            }.decodeList<DailyUsageRecord>()

            // The day's first use inserts a row with count 1; later uses set it to current + 1, so
            // a usageToday of 2 becomes 3.
            if (existing.isEmpty()) {
                client.from("daily_usage").insert(
                    listOf(
                        DailyUsageRecord(
                            user_id = normalizedUserId,
                            usage_date = today,
                            usage_count = 1
                        )
                    )
                )
            } else {
                client.from("daily_usage").update(
                    update = { set("usage_count", nextCount) }
                ) {
                    filter { eq("user_id", normalizedUserId); eq("usage_date", today) }
                }
            }
            // Reloads so usageToday reflects the write just made.
            refreshMembershipState(appContext, normalizedUserId)
            return UsageResult(true, "")
        } catch (t: Throwable) {
            return UsageResult(false, t.message ?: t.toString())
        }
    }

    /**
     * Loads the config, the claims and today's usage for one user and replaces memberState with
     * the result, keeping earlier values if a query fails.
     */
    suspend fun refreshMembershipState(context: Context, userId: String) {
        val appContext = context.applicationContext
        val client = SupabaseClientHolder.createClient(appContext)
        if (client == null) {
            // Replaces the whole state, so any earlier config and counts are cleared.
            memberState.value = MemberUiState(lastError = "Supabase 未初始化")
            return
        }
        val normalizedUserId = userId.lowercase()
        // Earlier values stay visible while loading; only the flag and the error change.
        memberState.value = memberState.value.copy(loading = true, lastError = null)
        // On failure the previous config and counts are kept and only lastError is set.
        runCatching {
            runWithClient(client) {
                // The config is a single row with id 1; when it is missing, config becomes null
                // and callers report it as not configured.
                val configRecord = client.from("free_member_config").select {
                    filter { eq("id", 1) }
                    limit(1)
                }.decodeList<FreeMemberConfigRecord>().firstOrNull()

                val today = Instant.now().atZone(ZoneOffset.UTC).toLocalDate()
                    .format(isoDateFormatter)

                // Only user_id and claimed_at are needed: the count gives totalClaimed and the
                // timestamps give claimedToday.
                val claims = client.from("free_member_claims").select(
                    columns = Columns.list("user_id", "claimed_at")
                ) {
                    filter { eq("user_id", normalizedUserId) }
                }.decodeList<FreeMemberClaimRecord>()

                // A missing row means nothing has been used today, so usageToday becomes 0.
                val usage = client.from("daily_usage").select {
                    filter { eq("user_id", normalizedUserId); eq("usage_date", today) }
                    limit(1)
                }.decodeList<DailyUsageRecord>().firstOrNull()

                // Every field is set in one copy, so observers never see counts from different
                // loads mixed together.
                memberState.value = memberState.value.copy(
                    loading = false,
                    config = configRecord,
                    totalClaimed = claims.size,
                    // claimed_at is written as a UTC instant, so its date prefix matches today's UTC date
                    claimedToday = claims.any { it.claimed_at.startsWith(today) },
                    usageToday = usage?.usage_count ?: 0,
                    lastError = null
                )
            }
        }.onFailure { throwable ->
            memberState.value = memberState.value.copy(
                loading = false,
                lastError = throwable.message ?: throwable.toString()
            )
        }
    }
}
