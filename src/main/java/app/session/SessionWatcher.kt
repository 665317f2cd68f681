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
  private val appContext: Context
) : suspend (CoroutineScope) -> Unit {
  /** The watch as a coroutine body: CardCounterApplication launches it. */
  override suspend fun invoke(scope: CoroutineScope) = watch(scope)

  /**
   * Suspends while sessionStatus emits. One collector instance handles every emission of this
   * call.
   */
  suspend fun watch(scope: CoroutineScope) {
    client.auth
      .sessionStatus
      .collect(
        SessionStatusCollector(
          appContext = appContext,
          scope = scope,
          client = client
        )
      )
  }
}
