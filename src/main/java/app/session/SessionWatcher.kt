package app.session

import android.content.Context
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.CoroutineScope

/**
 * 监听 Supabase 会话状态，并交给 [SessionStatusCollector] 处理。
 */
internal class SessionWatcher(
  private val client: SupabaseClient,
  private val context: Context
) {
  /**
   * Suspends while sessionStatus emits. One collector instance handles every emission of this
   * call.
   */
  suspend fun watch(scope: CoroutineScope) {
    client.auth
      .sessionStatus
      .collect(
        SessionStatusCollector(
          appContext = context,
          scope = scope,
          client = client
        )
      )
  }
}
