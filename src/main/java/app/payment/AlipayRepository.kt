/*
 * Takes a payment through the Alipay SDK, with a backend on either side of it. createOrder posts
 * the product to a backend function and turns the JSON reply into a PaymentOrder. pay hands that
 * order string to the SDK on the IO dispatcher and maps the returned status code with
 * resultFromCode. pollPaymentStatus then asks the backend repeatedly whether the trade is paid
 * and, on the first yes, calls refreshMembership. One HTTP client and one lenient JSON decoder are
 * shared by the network calls, and caught exceptions are turned into failure values or logged.
 */
package app.payment

import android.app.Activity
import android.content.Context
import android.util.Log
import app.session.SupabaseClientHolder
import com.alipay.sdk.app.PayTask
import io.github.jan.supabase.auth.auth
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * 支付宝移动支付仓库。
 *
 * 流程：
 * 1. [createOrder] 调用 Edge Function `create-payment-order` 获取 orderString
 * 2. 调用支付宝 SDK [pay] 拉起支付宝 App 完成支付
 * 3. [pollPaymentStatus] 轮询后端确认支付状态
 * 4. [refreshMembership] 刷新 [MembershipStore] 缓存
 */
internal object AlipayRepository {

    /**
     * Decodes the replies from both backend functions, skipping unknown keys so that extra fields
     * in a reply do not cause a parse error.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * One client lives as long as the object and is reused by createOrder and by every poll
     * attempt; nothing here closes it.
     */
    private val httpClient = io.ktor.client.HttpClient(io.ktor.client.engine.android.Android)

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    private data class CreateOrderRequest(
        val product_id: String,
        // Json leaves out values equal to their default: the channel is sent all the same.
        @EncodeDefault val channel: String = "alipay",
    )

    @Serializable
    private data class QueryStatusRequest(val out_trade_no: String)

    /**
     * 创建支付宝支付订单
     */
    @JvmName("createOrder")
    suspend fun createOrder(
        context: Context,
        productId: String,
        accessToken: String,
    ): Result<PaymentOrder> = try {
        // The base URL comes from the holder's client, so if that client cannot be created the
        // call fails before any request is sent.
        val baseUrl = SupabaseClientHolder.createClient(context)?.supabaseHttpUrl
            ?: return Result.failure(Exception("Supabase 未初始化"))
        val url = "$baseUrl/functions/v1/create-payment-order"
        val response = httpClient.post(url) {
            bearerAuth(accessToken)
            contentType(ContentType.Application.Json)
            setBody(
                Json.encodeToString(
                    CreateOrderRequest.serializer(),
                    CreateOrderRequest(product_id = productId, channel = "alipay"),
                )
            )
        }
        val body = response.bodyAsText()
        // A body that is not a JSON object throws here and is caught below, where it becomes a
        // failure result.
        val obj = json.decodeFromString(JsonObject.serializer(), body)
        val error = obj["error"]?.jsonPrimitive?.content
        // An "error" field wins over everything else, so a reply that carries both error and
        // out_trade_no still fails.
        if (error != null) Result.failure(Exception(error))
        else {
            val outTradeNo = obj["out_trade_no"]?.jsonPrimitive?.content
                ?: return Result.failure(Exception("服务端未返回 out_trade_no"))
            // mock is false when it is absent or not a boolean, and order_string may be null, so a
            // PaymentOrder can carry no string for pay.
            val mock = obj["mock"]?.jsonPrimitive?.booleanOrNull ?: false
            val orderString = obj["order_string"]?.jsonPrimitive?.content
            Result.success(PaymentOrder(outTradeNo, orderString, mock))
        }
    } catch (e: Exception) {
        Log.e("AlipayRepository", "创建支付宝订单失败", e)
        Result.failure(e)
    }

    /**
     * 调起支付宝 SDK 完成支付。
     *
     * @param activity 当前 Activity
     * @param orderInfo 由 [createOrder] 返回的 orderString
     * @return [AlipayResult]
     */
    suspend fun pay(activity: Activity, orderInfo: String): AlipayResult = try {
        // payV2 blocks until the Alipay flow returns, so it runs on the IO dispatcher instead of
        // the caller's thread.
        val result = withContext(Dispatchers.IO) {
            val task = PayTask(activity)
            task.payV2(orderInfo, true)
        }
        // Missing keys become empty strings, which resultFromCode sends to its else branch and
        // turns into "支付失败（）".
        val status = result["resultStatus"].orEmpty()
        val memo = result["memo"].orEmpty()
        resultFromCode(status, memo)
    } catch (e: Exception) {
        Log.e("AlipayRepository", "支付宝 SDK 调用失败", e)
        AlipayResult.FailedResult(e.message ?: "未知错误")
    }

    /**
     * 轮询查询支付是否到账，到账后刷新会员状态。
     *
     * @param maxAttempts 最大轮询次数
     * @param intervalMs 每次间隔（毫秒）
     * @return [AlipayResult]
     */
    suspend fun pollPaymentStatus(
        context: Context,
        outTradeNo: String,
        accessToken: String,
        maxAttempts: Int,
        intervalMs: Long,
    ): AlipayResult {
        val baseUrl = SupabaseClientHolder.createClient(context)?.supabaseHttpUrl
            ?: return AlipayResult.FailedResult("Supabase 未初始化")
        // Each delay comes before its request, so with maxAttempts 5 and intervalMs 2000 the first
        // query waits 2 s and the last one is sent after at least 10 s. A maxAttempts of 0 or less
        // returns the timeout failure at once.
        for (i in 0 until maxAttempts) {
            delay(intervalMs)
            try {
                val response = httpClient.post("$baseUrl/functions/v1/query-payment-status") {
                    bearerAuth(accessToken)
                    contentType(ContentType.Application.Json)
                    setBody(Json.encodeToString(QueryStatusRequest.serializer(), QueryStatusRequest(outTradeNo)))
                }
                val body = response.bodyAsText()
                val obj = json.decodeFromString(JsonObject.serializer(), body)
                // Only a JSON true counts as paid; false, a missing field or a non-boolean value
                // keeps the loop polling.
                val paid = obj["paid"]?.jsonPrimitive?.booleanOrNull ?: false
                if (paid) {
                    refreshMembership(context)
                    return AlipayResult.SuccessResult
                }
            } catch (e: Exception) {
                // A failed request or an unreadable body uses up one attempt, and the loop goes on
                // instead of stopping.
                Log.w("AlipayRepository", "支付宝轮询第${i + 1}次异常: ${e.message}")
            }
        }
        return AlipayResult.FailedResult("支付状态确认超时，请稍后在设置页刷新会员状态")
    }

    /**
     * 刷新会员状态缓存（支付成功后调用）
     */
    suspend fun refreshMembership(context: Context) {
        try {
            // With no client or no signed-in user the refresh is skipped without notice, and the
            // payment result is unaffected.
            val client = SupabaseClientHolder.createClient(context) ?: return
            val user = client.auth.currentUserOrNull() ?: return
            MembershipStore.refresh(context, user.id)
        } catch (e: Exception) {
            // Errors are only logged, so pollPaymentStatus still reports success after a failed
            // refresh.
            Log.w("AlipayRepository", "刷新会员状态失败（支付已成功）", e)
        }
    }

    /**
     * 将支付宝返回的 resultStatus 码转换为 [AlipayResult]
     */
    fun resultFromCode(code: String, memo: String): AlipayResult = when (code) {
        "9000" -> AlipayResult.SuccessResult
        "6001" -> AlipayResult.CancelledResult
        "6002" -> AlipayResult.FailedResult("网络连接出错，请稍后重试")
        else -> AlipayResult.FailedResult("支付失败（$code）${if (memo.isNotEmpty()) "：$memo" else ""}")
    }
}
