/*
 * Runs the WeChat App payment flow against Supabase Edge Functions: createOrder posts a product id
 * and returns the trade number and payment parameters, then waitForPayResult waits for the in-app
 * payment callback and confirms through pollUntilPaid. confirmMockPayment settles a mock order on
 * the server without the WeChat SDK. Every call builds its URL from the Supabase client, sends the
 * caller's access token as a bearer header, and parses the reply as a JSON object with the shared
 * lenient parser. Each confirmed payment ends in refreshMembership, which updates the local
 * membership store for the signed-in user.
 */
package app.payment

import android.content.Context
import app.session.SupabaseClientHolder
import com.talvovo.cardcounter.membership.WechatPayRepository.CreateOrderRequest
import com.talvovo.cardcounter.membership.WechatPayRepository.MockConfirmRequest
import com.talvovo.cardcounter.membership.WechatPayRepository.QueryStatusRequest
import io.github.jan.supabase.auth.auth
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * 微信 App 支付仓库：
 * 1. 调用 Edge Function create-payment-order 创建订单
 * 2. 等待 WXPayEntryActivity 回调
 * 3. 调用 query-payment-status 轮询确认（兜底）
 * 4. 刷新本地 MembershipStore
 */
object WechatPayRepository {

    /**
     * Used for every response: ignoreUnknownKeys lets extra server fields pass, and isLenient
     * accepts loosely formatted JSON.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * One client is shared by all calls in this object.
     */
    private val httpClient = HttpClient(Android)

    /** 跳过真实微信 SDK，直接走 Edge Function 模拟到账 */
    suspend fun confirmMockPayment(context: Context, outTradeNo: String, accessToken: String): PayResult {
        return try {
            // Without a Supabase client, this logs and returns a Failure before any request is
            // sent.
            val url = SupabaseClientHolder.createClient(context)?.supabaseHttpUrl
                ?: return PayResult.Failure("Supabase 未初始化").also {
                    android.util.Log.e("WechatPayRepository", "[wxpay] confirmMockPayment FAIL no Supabase")
                }
            val body = Json.encodeToString(
                MockConfirmRequest.serializer(),
                MockConfirmRequest(out_trade_no = outTradeNo, confirm_mock = true)
            )
            val resp = httpClient.post("$url/functions/v1/process-wechat-purchase") {
                bearerAuth(accessToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            val respBody = resp.bodyAsText()
            val jobj = json.decodeFromString(JsonObject.serializer(), respBody)
            // Payment counts as confirmed only when "success" is a JSON boolean true; a missing
            // field or a non-boolean value becomes false, and the server's "error" text is used
            // when present.
            val ok = jobj["success"]?.jsonPrimitive?.booleanOrNull ?: false
            if (!ok) {
                val err = jobj["error"]?.jsonPrimitive?.content ?: "支付确认失败"
                android.util.Log.e("WechatPayRepository", "[wxpay] confirmMockPayment FAIL success=false error=$err")
                return PayResult.Failure(err)
            }
            // refreshMembership catches its own errors, so Success is returned even if the local
            // refresh fails.
            refreshMembership(context)
            PayResult.Success
        } catch (e: Exception) {
            android.util.Log.e("WechatPayRepository", "[wxpay] confirmMockPayment EXCEPTION", e)
            PayResult.Failure(e.message ?: "未知错误")
        }
    }

    /** 调用 Edge Function 创建微信支付订单，返回微信 PayReq 参数 JSON */
    @JvmName("createOrder")
    suspend fun createOrder(context: Context, productId: String, accessToken: String): Result<OrderResult> {
        return try {
            val url = SupabaseClientHolder.createClient(context)?.supabaseHttpUrl
                ?: run {
                    android.util.Log.e("WechatPayRepository", "[wxpay] createOrder FAIL Supabase 未初始化")
                    return Result.failure(Exception("Supabase 未初始化"))
                }

            val body = Json.encodeToString(
                CreateOrderRequest.serializer(),
                CreateOrderRequest(product_id = productId, payment_provider = "wechat")
            )
            val resp = httpClient.post("$url/functions/v1/create-payment-order") {
                bearerAuth(accessToken)
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            val respBody = resp.bodyAsText()

            // A reply that is not a JSON object throws here and ends up in the catch below as
            // Result.failure.
            val jobj = json.decodeFromString(JsonObject.serializer(), respBody)
            // Any "error" field makes the order fail, and it is checked before out_trade_no, so a
            // reply with both an error and a trade number is still a failure.
            val err = jobj["error"]?.jsonPrimitive?.content
            if (err != null) {
                android.util.Log.e("WechatPayRepository", "[wxpay] createOrder biz error=$err")
                return Result.failure(Exception(err))
            }

            val outTradeNo = jobj["out_trade_no"]?.jsonPrimitive?.content
                ?: run {
                    android.util.Log.e("WechatPayRepository", "[wxpay] createOrder missing out_trade_no")
                    return Result.failure(Exception("服务端未返回 out_trade_no"))
                }
            // A missing or non-boolean "mock" field means a real WeChat order.
            val isMock = jobj["mock"]?.jsonPrimitive?.booleanOrNull ?: false

            // For a real order the whole raw reply is handed on as payReqJson, so the caller reads
            // the payment parameters from the same JSON that held out_trade_no.
            Result.success(
                OrderResult(
                    outTradeNo = outTradeNo,
                    // mock 模式不需要调微信 SDK，用空串标记
                    payReqJson = if (isMock) "" else respBody,
                    isMock = isMock
                )
            )
        } catch (e: Exception) {
            android.util.Log.e("WechatPayRepository", "[wxpay] createOrder EXCEPTION", e)
            Result.failure(e)
        }
    }

    /**
     * 主动轮询支付状态（不依赖 Activity 回调），用于 WXPayEntryActivity 回调失败时兜底。
     * 每 intervalMs 查一次，最多 maxRetries 次。
     */
    suspend fun pollUntilPaid(
        context: Context,
        outTradeNo: String,
        accessToken: String,
        maxRetries: Int = 5,
        intervalMs: Long = 3000L
    ): PayResult {
        // The URL is looked up once, before polling starts.
        val baseUrl = SupabaseClientHolder.createClient(context)?.supabaseHttpUrl
            ?: return PayResult.Failure("Supabase 未初始化").also {
                android.util.Log.e("WechatPayRepository", "[wxpay] pollUntilPaid FAIL no Supabase")
            }

        // Each attempt waits first and then queries, so with the defaults the first query goes out
        // after 3000 ms and the loop gives up after about 5 × 3000 = 15000 ms plus request time; a
        // maxRetries of zero or less skips the loop entirely.
        repeat(maxRetries) { idx ->
            val attempt = idx + 1
            delay(intervalMs)
            try {
                val resp = httpClient.post("$baseUrl/functions/v1/query-payment-status") {
                    bearerAuth(accessToken)
                    contentType(ContentType.Application.Json)
                    setBody(Json.encodeToString(QueryStatusRequest.serializer(), QueryStatusRequest(outTradeNo)))
                }
                val body = resp.bodyAsText()
                val jobj = json.decodeFromString(JsonObject.serializer(), body)
                // A reply without paid=true, or a failed request, only moves on to the next
                // attempt.
                val paid = jobj["paid"]?.jsonPrimitive?.booleanOrNull ?: false
                if (paid) {
                    refreshMembership(context)
                    // repeat is inline, so this return leaves pollUntilPaid at once.
                    return PayResult.Success
                }
            } catch (e: Exception) {
                android.util.Log.w("WechatPayRepository", "[wxpay] poll attempt=$attempt EXCEPTION ${e.message}", e)
            }
        }
        android.util.Log.e(
            "WechatPayRepository",
            "[wxpay] pollUntilPaid GIVE_UP after $maxRetries retries out_trade_no=$outTradeNo"
        )
        // Reached only after all attempts ended without paid=true.
        return PayResult.Failure("支付状态确认超时，请稍后在设置页刷新会员状态")
    }

    /** 微信支付成功后刷新本地会员状态 */
    suspend fun refreshMembership(context: Context) {
        // The refresh needs both a client and a signed-in user id; if either is missing it logs a
        // warning and changes nothing.
        try {
            val client = SupabaseClientHolder.createClient(context)
            if (client == null) {
                android.util.Log.w("WechatPayRepository", "[wxpay] refreshMembership skip (no client)")
                return
            }
            val uid = client.auth.currentUserOrNull()?.id
            if (uid != null) {
                MembershipStore.refresh(context, uid)
            } else {
                android.util.Log.w("WechatPayRepository", "[wxpay] refreshMembership skip (no user)")
            }
        } catch (e: Exception) {
            // 非致命：这里只记 warn，不让异常冒泡。
            android.util.Log.w("WechatPayRepository", "[wxpay] refreshMembership FAILED (支付可能已成功，请用户手动刷新)", e)
        }
    }

    /**
     * 等待 WXPayEntryActivity 回调；回调超时时，走主动轮询兜底。
     */
    suspend fun waitForPayResult(
        context: Context,
        outTradeNo: String,
        accessToken: String
    ): PayResult {
        return try {
            // Waits at most 90000 ms for the callback code.
            val errCode = withTimeout(90_000L) { awaitWxCallback() }
            when (errCode) {
                // Even a success code is confirmed on the server by polling, so the result is
                // Success only once query-payment-status reports paid.
                0 -> {
                    // 支付成功，仍走一次轮询确认
                    pollUntilPaid(context, outTradeNo, accessToken)
                }
                -2 -> PayResult.Cancelled
                else -> PayResult.Failure("微信支付失败（errCode=$errCode）").also {
                    android.util.Log.e("WechatPayRepository", "[wxpay] waitForPayResult branch=FAIL errCode=$errCode")
                }
            }
        } catch (e: TimeoutCancellationException) {
            android.util.Log.w("WechatPayRepository", "[wxpay] waitForPayResult TIMEOUT no WXPayEntryActivity callback -> poll fallback", e)
            // Activity 回调丢失，走轮询兜底
            pollUntilPaid(context, outTradeNo, accessToken)
        }
    }
}
