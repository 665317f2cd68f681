/*
 * Checks for a newer or required version by reading the enabled Android row of app_versions. It
 * compares that row's latest_version and min_version against the installed versionName. If either
 * is ahead, it packs the version, URL, force flag and parsed notes into an UpdateInfo. Every
 * failure path ends in null, so null covers both up to date and unknown.
 */
package app.update

import android.content.Context
import android.util.Log

import app.session.SupabaseClientHolder

import io.github.jan.supabase.postgrest.postgrest

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import com.talvovo.cardcounter.update.ReleaseNote

/**
 * App 版本检查器
 *
 * 从 Supabase 获取版本信息并与当前版本比较。
 */
object UpdateChecker {

    /**
     * Used only to parse release_notes; keys that ReleaseNote does not declare are ignored rather
     * than rejected.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Supabase app_versions 表行结构
     */
    @Serializable
    private data class AppVersionRow(
        val platform: String,
        @SerialName("latest_version")
        val latestVersion: String,
        @SerialName("min_version")
        val minVersion: String,
        @SerialName("update_url")
        val updateUrl: String,
        @SerialName("release_notes")
        val releaseNotes: kotlinx.serialization.json.JsonElement? = null,
        @SerialName("is_enabled")
        val isEnabled: Boolean,
    )

    /**
     * 检查是否有可用更新
     *
     * @param context Android Context（用于初始化 Supabase client）
     * @return UpdateInfo 如果有更新；null 如果已是最新版本或检查失败
     *
     * client 为空或出现异常时记录警告并返回 null。
     */
    suspend fun checkForUpdate(context: Context): UpdateInfo? {
        return try {
            val client = SupabaseClientHolder.createClient(context)
            if (client == null) {
                Log.w("UpdateChecker", "Supabase client 为空，跳过版本检查")
                return null
            }

            // Selects all columns of enabled Android rows only; just the first decoded row is
            // used, so with several matches the server's row order decides which one counts.
            val result = client.postgrest["app_versions"]
                .select(columns = io.github.jan.supabase.postgrest.query.Columns.ALL) {
                    filter {
                        eq("platform", "Android")
                        eq("is_enabled", true)
                    }
                }
                .decodeList<AppVersionRow>()

            val versionRow = result.firstOrNull() ?: return null

            // A null versionName becomes an empty string, which compareVersions reads as zero, so
            // any remote version with a nonzero segment counts as newer.
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            val hasUpdate = compareVersions(versionRow.latestVersion, installed) > 0
            // Forced when the installed version is below min_version; for example, min "1.2"
            // against installed "1.1.9" differs at the second segment and returns 2 - 1 = 1.
            val forceUpdate = compareVersions(versionRow.minVersion, installed) > 0

            // Returns null only when the installed version is at or above both values; if
            // min_version is ahead of latest_version, forceUpdate alone still produces a result.
            if (!hasUpdate && !forceUpdate) return null

            // 解析 release_notes — releaseNotes 是 JsonElement，取 .toString() 或 "[]"
            val notesJson = versionRow.releaseNotes?.toString() ?: "[]"
            // Malformed notes are logged and replaced by an empty list, so the update itself is
            // still reported.
            val notes = try {
                json.decodeFromString<List<ReleaseNote>>(
                    kotlinx.serialization.builtins.ListSerializer(ReleaseNote.serializer()),
                    notesJson,
                )
            } catch (e: Exception) {
                Log.w("UpdateChecker", "release_notes 解析失败", e)
                emptyList()
            }

            UpdateInfo(
                latestVersion = versionRow.latestVersion,
                forceUpdate = forceUpdate,
                updateUrl = versionRow.updateUrl,
                releaseNotes = notes,
            )
        } catch (e: Exception) {
            // Failures in client creation, the query, row decoding or the package lookup all end
            // up here as null.
            Log.w("UpdateChecker", "版本检查失败（非关键）", e)
            null
        }
    }

    /**
     * 版本号比较：语义化版本号（semver）逐段比较
     *
     * @param remoteVersion 远程版本号（如 "1.1.0"）
     * @param installedVersion 已安装的版本号（清单的 versionName）
     * @return > 0 如果远程版本更新；< 0 如果本地版本更新；= 0 相同
     *
     * 如 "1.1.0" vs "1.0.3" → 1.1.0 > 1.0.3 → 返回正数
     * 如 "1.0.3" vs "1.0.3" → 返回 0
     */
    private fun compareVersions(remoteVersion: String, installedVersion: String): Int {
        // Segments that are not plain integers count as 0; for example, "1.0-beta" becomes [1, 0].
        val currentParts = installedVersion.split(".").map { it.toIntOrNull() ?: 0 }
        val remoteParts = remoteVersion.split(".").map { it.toIntOrNull() ?: 0 }

        // Missing trailing segments count as 0, so "1.0" and "1.0.0" compare as equal.
        for (i in 0 until maxOf(currentParts.size, remoteParts.size)) {
            val current = currentParts.getOrElse(i) { 0 }
            val remote = remoteParts.getOrElse(i) { 0 }
            // Returns the difference at the first unequal segment, not just its sign; for example,
            // remote "1.3" against installed "1.1" returns 2.
            if (current != remote) return remote - current
        }
        return 0
    }
}
