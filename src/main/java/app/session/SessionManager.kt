/*
 * Tracks single-device login through Supabase: createSession and checkSessionValid call server
 * RPCs keyed by this device's ID, and clearSession marks this device's sessions rows expired. Each
 * method gets a client from SupabaseClientHolder and returns early when it is null. Failures are
 * logged and turned into null, NetworkError or nothing rather than thrown.
 */
package app.session

import android.content.Context
import android.util.Log
import app.rules.RuleDefaults
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * 单设备登录会话管理器
 *
 * 所有操作失败时优雅降级，不做阻断。
 */
object SessionManager {
    /** The manager itself, as callers name it. */
    val instance get() = this

    /**
     * Both flags only affect typed decoding; checkSessionValid decodes into a plain JsonObject.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * 在 Supabase 创建新会话记录。
     * @return 新会话 ID，失败返回 null
     */
    suspend fun createSession(context: Context): String? {
        val client = SupabaseClientHolder.createClient(context) ?: run {
            Log.w("SessionManager", "createSession: Supabase 未初始化")
            return null
        }
        // The same device ID keys all three server operations, tying sessions to this device.
        val deviceId = RuleDefaults.deviceId(context)
        return try {
            val result = client.postgrest.rpc(
                function = "create_user_session",
                parameters = buildJsonObject { put("p_device_id", deviceId) }
            )
            // RPC 返回的会话 ID 可能带有 JSON 引号，去掉空白和引号
            val sessionId = result.data.trim()
                .trim('"')
            // For a body of "\"abc\"\n", trim() gives "\"abc\"" and trim('"') gives abc.
            sessionId
        } catch (e: Exception) {
            // Any RPC or network exception becomes null, so login continues without a session ID.
            Log.e("SessionManager", "createSession 失败: ${e.message}", e)
            null
        }
    }

    /**
     * 调用 check_session_valid RPC，验证当前设备是否仍持有合法会话。
     *
     * - 返回 Valid        → 会话合法
     * - 返回 Invalid      → 会话无效，附带服务端给出的 reason
     * - 返回 NetworkError → Supabase 未初始化或请求异常
     */
    suspend fun checkSessionValid(context: Context): SessionCheckResult {
        val client = SupabaseClientHolder.createClient(context)
            ?: return SessionCheckResult.NetworkError("Supabase 未初始化")
        val deviceId = RuleDefaults.deviceId(context)
        return try {
            val result = client.postgrest.rpc(
                function = "check_session_valid",
                parameters = buildJsonObject { put("p_device_id", deviceId) }
            )
            val obj = json.decodeFromString(JsonObject.serializer(), result.data)
            // A missing, JSON-null or non-boolean valid field counts as invalid; {"valid":"yes"}
            // gives false.
            val valid = obj["valid"]?.jsonPrimitive?.booleanOrNull ?: false
            if (valid) {
                SessionCheckResult.Valid
            } else {
                // An absent reason becomes unknown, while a JSON null reason yields the text null.
                val reason = obj["reason"]?.jsonPrimitive?.content ?: "unknown"
                // Only the first 12 characters of the device ID are logged.
                Log.w("SessionManager", "checkSessionValid INVALID reason=$reason deviceId=${deviceId.take(12)}…")
                SessionCheckResult.Invalid(reason)
            }
        } catch (e: Exception) {
            // Parse failures, such as a body that is not a JSON object, also land here as
            // NetworkError, not Invalid.
            Log.w("SessionManager", "checkSessionValid 网络异常: ${e.message}")
            SessionCheckResult.NetworkError(e.message ?: "unknown")
        }
    }

    /**
     * 将 Supabase 中本设备的所有会话标记为 'expired'（update 而非 delete）。
     */
    suspend fun clearSession(context: Context) {
        // Without a client it returns silently, leaving the rows unchanged.
        val client = SupabaseClientHolder.createClient(context) ?: return
        val deviceId = RuleDefaults.deviceId(context)
        try {
            client.postgrest.from("sessions").update({
                set("status", "expired")
            }) {
                // The filter matches every row for this device whatever its status, so already
                // expired rows are updated again.
                filter { eq("device_id", deviceId) }
            }
        } catch (e: Exception) {
            // 失败可忽略，仅记录日志
            Log.w("SessionManager", "clearSession 失败（可忽略）: ${e.message}")
        }
    }
}
