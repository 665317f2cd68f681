/*
 * Calls two Supabase edge functions over HTTP, one to fetch the signed-in user's invite info and
 * one to submit an invite code. Each public method builds the function URL and anon key from
 * AppStorage and posts JSON through postWithSessionRetry, which sends the current access token and
 * resends once after a session refresh on 401. A non-2xx response becomes an IllegalStateException
 * carrying the body text, or an HTTP-status message if the body is blank. A 2xx body is decoded
 * with the shared lenient Json instance.
 */
package com.talvovo.cardcounter.invite

import android.content.Context
import android.provider.Settings
import android.util.Log
import config.AppStorage
import app.invite.model.InviteInfo
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.session.SupabaseClientHolder

object InviteRepository {

    private val httpClient = HttpClient(Android)

    /**
     * Unknown server keys are skipped, and absent nullable fields decode as null instead of
     * failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
    }

    private suspend fun postEdgeFunction(
        client: SupabaseClient,
        url: String,
        apiKey: String,
        body: String,
    ): Pair<HttpResponse, String> {
        // With no signed-in session this throws before any request is sent.
        val token = client.auth.currentAccessTokenOrNull()
            ?: throw IllegalStateException("用户未登录")
        val resp = httpClient.post(url) {
            header(HttpHeaders.Authorization, "Bearer $token")
            header("apikey", apiKey)
            setBody(TextContent(body, ContentType.Application.Json))
        }
        return resp to (resp.bodyAsText())
    }

    private suspend fun postWithSessionRetry(
        client: SupabaseClient,
        url: String,
        apiKey: String,
        body: String,
    ): Pair<HttpResponse, String> {
        val first = postEdgeFunction(client, url, apiKey, body)
        // Only status 401 triggers a retry; every other status goes straight back to the caller
        // for checking.
        if (first.first.status.value != 401) return first

        Log.w("InviteRepository", "Edge function 401，刷新 session 后重试: $url")
        // A failed refresh is ignored; the request is retried anyway.
        runCatching { client.auth.refreshCurrentSession() }
        // This second response is returned even if it is another 401, so there are at most two
        // requests per call.
        return postEdgeFunction(client, url, apiKey, body)
    }

    /**
     * 获取邀请信息（我的邀请码、邀请记录、统计数据）
     */
    suspend fun getInviteInfo(context: Context): InviteInfo {
        val appContext = context.applicationContext
        val client = SupabaseClientHolder.createClient(appContext)
            ?: throw IllegalStateException("Supabase 未初始化")

        // Trimming the trailing slash avoids a double slash, so a base URL ending in "/" still
        // yields ".../functions/v1/get-invite-info".
        val url = AppStorage.getSupabaseUrl(appContext).trimEnd('/') + "/functions/v1/get-invite-info"
        val key = AppStorage.getSupabaseAnonKey(appContext)

        val (resp, text) = postWithSessionRetry(client, url, key, "{}")

        if (resp.status.value !in 200..299) {
            val msg = if (text.isBlank()) "获取邀请信息失败（HTTP ${resp.status.value}）" else text
            throw IllegalStateException(msg)
        }

        val parsed = json.decodeFromString(GetInviteInfoResponse.serializer(), text)
        // A 2xx response can still report failure in its body; its message is preferred over the
        // generic text.
        if (!parsed.success) {
            throw IllegalStateException(parsed.message ?: "获取邀请信息失败")
        }

        // Absent fields get defaults: an empty invite code, zero counts, and seven reward days per
        // invite.
        return InviteInfo(
            myInviteCode = parsed.myInviteCode ?: "",
            inviter = parsed.inviter,
            invitees = parsed.invitees ?: emptyList(),
            totalInvitees = parsed.totalInvitees ?: 0,
            totalRewardDays = parsed.totalRewardDays ?: 0,
            rewardDaysPerInvite = parsed.rewardDaysPerInvite ?: 7,
        )
    }

    /**
     * 提交邀请码
     */
    suspend fun submitInviteCode(context: Context, inviteCode: String): SubmitInviteResult {
        val trimmed = inviteCode.trim()
        // Bad input returns a failed result without any network call; for example, " 1234567 "
        // passes after trimming, but "123456a" fails.
        if (trimmed.length != 7 || !trimmed.all { it.isDigit() }) {
            return SubmitInviteResult(success = false, message = "邀请码格式不正确，请输入7位数字")
        }

        val appContext = context.applicationContext
        val client = SupabaseClientHolder.createClient(appContext)
            ?: throw IllegalStateException("Supabase 未初始化")

        val url = AppStorage.getSupabaseUrl(appContext).trimEnd('/') + "/functions/v1/submit-invite-code"
        val key = AppStorage.getSupabaseAnonKey(appContext)
        // ANDROID_ID can be null, so it becomes empty, and device_id is then left out of the body.
        val deviceId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val body = json.encodeToString(
            JsonObject.serializer(),
            buildJsonObject {
                put("invite_code", trimmed)
                if (deviceId.isNotEmpty()) put("device_id", deviceId)
            }
        )

        val (resp, text) = postWithSessionRetry(client, url, key, body)

        if (resp.status.value !in 200..299) {
            val msg = if (text.isBlank()) "提交失败（HTTP ${resp.status.value}）" else text
            throw IllegalStateException(msg)
        }

        // Unlike getInviteInfo, a success=false body is returned to the caller rather than thrown.
        return json.decodeFromString(SubmitInviteResult.serializer(), text)
    }
}
