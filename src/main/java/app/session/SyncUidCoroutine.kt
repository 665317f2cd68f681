package app.session

import io.github.jan.supabase.SupabaseClient
import kotlinx.coroutines.CoroutineScope

/** 同步当前用户 uid_number 的协程体 */
internal fun syncUidBlock(client: SupabaseClient, userId: String): suspend CoroutineScope.() -> Unit = {
    UidHelper.syncUidNumber(client, userId)
}
