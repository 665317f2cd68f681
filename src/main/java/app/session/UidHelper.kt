package app.session

import android.util.Log
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

 object UidHelper {

    private const val TAG = "UidHelper"

    /**
     * 根据用户 UUID 生成稳定的 7 位数字 ID。
     * 使用简单的字符串哈希取模，同一 UUID 永远映射到同一 7 位数字。
     */
    fun generateUidNumber(uuid: String): Int {
        // 统一大写、去除连字符
        val normalized = uuid.uppercase().replace("-", "")
        // 简易哈希（按 31 累乘，使用 Long 运算）
        var hash: Long = 0
        for (ch in normalized) {
            // Long arithmetic wraps on overflow, so long inputs can make the hash negative.
            hash = 31 * hash + ch.code
        }
        // 取模到 7 位数范围 [1000000, 9999999]
        val range = 9_000_000L
        val offset = 1_000_000L
        // toULong treats a negative hash as unsigned, so results span 1,000,000–9,999,999. For
        // example, "AB" hashes to 31*65+66=2081, giving 1,002,081.
        return ((hash.toULong() % range.toULong() ).toLong() + offset).toInt()
    }

    /**
     * 在登录成功后调用：为当前用户写入 uid_number 到 metadata（如尚未设置）。
     * 首先检查 currentSessionOrNull().user.metadata 中是否已有相同的 uid_number，
     * 有则跳过，不做写入。
     */
    suspend fun syncUidNumber(
        client: SupabaseClient,
        userId: String
    ) {
        try {
            // ── 快速通道：检查当前会话 metadata 中是否已有 uid_number ──
            val cachedSession = client.auth.currentSessionOrNull() ?: return
            // toString of a JSON string keeps its quotes, hence the trim.
            val cachedUidNumber = cachedSession.user?.userMetadata
                ?.get("uid_number")?.toString()?.trim('"')
            val uidStr = generateUidNumber(userId).toString()

            if (cachedUidNumber == uidStr) {
                // 已是最新，无需网络请求
                return
            }

            // ── 需要更新：通过 updateUser 写入 metadata ──
            client.auth.updateUser {
                data = JsonObject(mapOf("uid_number" to JsonPrimitive(uidStr)))
            }
        } catch (e: Exception) {
            Log.w(TAG, "uid_number 同步失败（非关键）", e)
        }
    }
}
