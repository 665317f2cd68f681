/*
 * Queries three Supabase tables in turn (membership config, the user's usage for the current UTC
 * day and all of the user's claims), then publishes one MemberUiState to the shared
 * FreeMembershipService.memberState. The published state has loading false and lastError null.
 */
package app.payment

import com.talvovo.cardcounter.membership.DailyUsageRecord
import com.talvovo.cardcounter.membership.FreeMemberClaimRecord
import com.talvovo.cardcounter.membership.FreeMemberConfigRecord
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

/**
 * 会员状态数据加载器
 */
private class StateLoader(
    private val client: SupabaseClient,
    private val repository: FreeMembershipService,
    private val userId: String
) {
    private var config: FreeMemberConfigRecord? = null
    private var usageToday: Int = 0

    suspend fun load() {
        config = client.from("free_member_config")
            .select { limit(1) }
            .decodeList<FreeMemberConfigRecord>()
            .firstOrNull()

        // The day is the UTC calendar date, so its boundary can differ from the user's local
        // midnight.
        val today = java.time.Instant.now().atZone(java.time.ZoneOffset.UTC).toLocalDate()
            .format(FreeMembershipService.isoDateFormatter)
        // No usage row for today yields a count of 0.
        usageToday = client.from("daily_usage")
            .select {
                filter {
                    eq("user_id", userId)
                    eq("usage_date", today)
                }
                limit(1)
            }
            .decodeList<DailyUsageRecord>()
            .firstOrNull()?.usage_count ?: 0

        val claims = client.from("free_member_claims")
            .select { filter { eq("user_id", userId) } }
            .decodeList<FreeMemberClaimRecord>()

        val todayStart = java.time.Instant.now()
            .atZone(java.time.ZoneOffset.UTC)
            .toLocalDate()
            .atStartOfDay()
            .toInstant(java.time.ZoneOffset.UTC)
        val claimedToday = claims.any {
            // Unparseable timestamps are skipped; a claim exactly at UTC midnight is excluded
            // because isAfter is strict.
            val instant = runCatching { java.time.Instant.parse(it.claimed_at) }.getOrNull()
            instant != null && instant.isAfter(todayStart)
        }

        // totalClaimed counts the user's claim rows across all days.
        FreeMembershipService.memberState.value = MemberUiState(
            loading = false,
            config = config,
            usageToday = usageToday,
            totalClaimed = claims.size,
            claimedToday = claimedToday
        )
    }
}
