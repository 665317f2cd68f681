// The client of the AI coach service: bid and play advice from the Edge Functions ai-bid and ai-play of the app's Supabase project; each request goes to the AI debug log.
package app.brilelin

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.debug.AiDebugRecord
import app.debug.AiDebugStore
import app.session.SupabaseClientHolder
import app.supabase.runWithClient
import com.talvovo.cardcounter.ai.AIBidHistoryItem
import com.talvovo.cardcounter.ai.AIBidRequest
import com.talvovo.cardcounter.ai.AIPlayActionHistoryItem
import com.talvovo.cardcounter.ai.AIPlayCurrentTrick
import com.talvovo.cardcounter.ai.AIPlayOptions
import com.talvovo.cardcounter.ai.AIPlayRequest
import com.talvovo.cardcounter.ai.AIServiceResponse
import config.AppStorage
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
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import java.util.UUID

class BrileLinService(context: Context) {
    private val appContext = context.applicationContext
    /**
     * One HTTP client serves every request of this instance, the retry after a 401 included.
     */
    private val httpClient = HttpClient(Android)

    /** Requests carry every field, defaults too; replies may carry fields the client doesn't know. */
    private val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }

    /** Bid advice for my hand while bidding. */
    @JvmName("requestBid")
    suspend fun requestBid(
        seat: String,
        bidPosition: Int?,
        handCards: List<String>,
        bidHistory: List<AIBidHistoryItem>,
        screenshot: Bitmap? = null,
    ): Result<AIServiceResponse> {
        // A fresh random UUID per request; the same id becomes the debug record's id.
        val request = AIBidRequest(request_id = UUID.randomUUID().toString(), seat = seat, bid_position = bidPosition, hand_cards = handCards, bid_history = bidHistory)
        return call("ai-bid", request.request_id, json.encodeToString(AIBidRequest.serializer(), request), screenshot)
    }

    /** Play advice for my turn; the moves the coach's rules switch off go in disabled_moves. */
    @JvmName("requestPlay")
    suspend fun requestPlay(
        seat: String,
        role: String,
        handCards: List<String>,
        landlordSeat: String?,
        currentTrick: AIPlayCurrentTrick?,
        actionHistory: List<AIPlayActionHistoryItem>,
        playHistory: Map<String, List<String>>,
        remainingCardCounts: Map<String, Int>,
        topK: Int,
        disabledMoves: List<String> = CoachRules.disabledMoves(appContext),
        screenshot: Bitmap? = null,
    ): Result<AIServiceResponse> {
        val request = AIPlayRequest(
            request_id = UUID.randomUUID().toString(), seat = seat, role = role, hand_cards = handCards, landlord_seat = landlordSeat,
            current_trick = currentTrick, action_history = actionHistory, play_history = playHistory,
            remaining_card_counts = remainingCardCounts, options = AIPlayOptions(top_k = topK), disabled_moves = disabledMoves,
        )
        return call("ai-play", request.request_id, json.encodeToString(AIPlayRequest.serializer(), request), screenshot)
    }

    /** Posts [body] to the Edge Function (one session refresh and retry on 401) and logs the exchange as one record. */
    private suspend fun call(function: String, requestId: String, body: String, screenshot: Bitmap?): Result<AIServiceResponse> {
        // Wall-clock start: the record's duration is the end time minus this, e.g. 1730 ms for a
        // slow reply.
        val start = System.currentTimeMillis()
        // Stays null until a reply body is read, so a failure before any reply logs no response
        // text.
        var text: String? = null
        val result = try {
            val client = SupabaseClientHolder.createClient(appContext) ?: throw IllegalStateException("Supabase 未初始化")
            // trimEnd keeps the path to a single slash: a base URL ending in '/' still gives
            // .../functions/v1/ai-play.
            val url = AppStorage.getSupabaseUrl(appContext).trimEnd('/') + "/functions/v1/" + function
            val key = AppStorage.getSupabaseAnonKey(appContext)
            var response = post(client, url, key, body)
            // Only one retry: a second 401 falls through to the status check below and fails
            // there.
            if (response.status.value == 401) {
                Log.w("BrileLinService", "Edge function 401，刷新 session 后重试: $url")
                // A failed refresh is ignored; the retry then runs with whatever token the client
                // still holds.
                runCatching { client.auth.refreshCurrentSession() }
                response = post(client, url, key, body)
            }
            // The body is kept for the debug record before the status is checked, so error replies
            // are logged too.
            val reply = response.bodyAsText().also { text = it }
            if (response.status.value !in 200..299) {
                // A blank error body becomes a message carrying the status, e.g. HTTP 500.
                throw IllegalStateException(reply.ifBlank { "AI 服务请求失败（HTTP ${response.status.value}）" })
            }
            Result.success(json.decodeFromString(AIServiceResponse.serializer(), reply))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        // An exception without a message is logged by its toString.
        val error = result.exceptionOrNull()?.let { it.message ?: it.toString() }
        AiDebugStore.add(appContext, AiDebugRecord(requestId, start, function, body, text, error, System.currentTimeMillis() - start), screenshot)
        return result
    }

    private suspend fun post(client: SupabaseClient, url: String, apiKey: String, body: String): HttpResponse = runWithClient(client) {
        // Without an access token no request is sent; the failure reaches call's catch as a
        // Result.failure.
        val token = client.auth.currentAccessTokenOrNull() ?: throw IllegalStateException("用户未登录")
        httpClient.post(url) {
            header(HttpHeaders.Authorization, "Bearer $token")
            // The Edge Function gets both the user's bearer token and the project's anon key.
            header("apikey", apiKey)
            setBody(TextContent(body, ContentType.Application.Json))
        }
    }
}
