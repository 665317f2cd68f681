/*
 * Keeps one shared Supabase client built from the URL and anon key stored in AppStorage, and
 * rebuilds it whenever either stored value changes. getClient rereads both settings on each call
 * and compares them with the cached pair under a lock, so concurrent callers can't build two
 * clients. createClient forwards to getClient.
 */
package app.session

import android.content.Context
import android.util.Log
import config.AppStorage
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import kotlinx.serialization.json.Json
import kotlin.time.Duration.Companion.seconds

object SupabaseClientHolder {
    /**
     * Volatile publishes a new client to other threads, while cachedUrl and cachedKey change only
     * under lock.
     */
    @Volatile
    private var instance: SupabaseClient? = null
    private var cachedUrl: String? = null
    private var cachedKey: String? = null
    private val lock = Any()

    /** [getClient] under the name most callers use. */
    fun createClient(context: Context): SupabaseClient? = getClient(context)

    /**
     * 获取或创建 Supabase 客户端。
     * 当 URL 或 Key 变更时，旧实例被丢弃，新实例按新配置创建。
     */
    fun getClient(context: Context): SupabaseClient? {
        val url = AppStorage.getSupabaseUrl(context)
        val key = AppStorage.getSupabaseAnonKey(context)
        // Checked before locking, so missing settings return null and leave any cached client as
        // it is.
        if (url.isEmpty() || key.isEmpty()) return null

        synchronized(lock) {
            // Example: once the stored key changes, the pair mismatches and a new client replaces
            // the old one.
            if (instance != null && url == cachedUrl && key == cachedKey) {
                return instance
            }
            return try {
                val client = createSupabaseClient(
                    supabaseUrl = url,
                    supabaseKey = key
                ) {
                    requestTimeout = 20.seconds
                    defaultSerializer = KotlinXSerializer(Json {
                        ignoreUnknownKeys = true
                        encodeDefaults = true
                    })
                    install(Auth)
                    install(Postgrest)
                }
                instance = client
                cachedUrl = url
                cachedKey = key
                client
            } catch (e: Exception) {
                Log.e("CardCounter", "创建 Supabase 客户端失败", e)
                // 清理缓存，避免后续使用过期的部分初始化实例
                instance = null
                cachedUrl = null
                cachedKey = null
                null
            }

        }

    }
}
