// The stand-in's membership and payment Edge Functions, and the test's own entry that marks an order paid (no HTTP route reaches it).
package stubs.supabase

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.time.Instant
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID

/** The merchant the stand-in takes payments for; its signing key is made afresh in each run. */
private const val WECHAT_APP_ID = "wx0standin0app"
private const val WECHAT_MCH_ID = "1900000109"
private const val ALIPAY_APP_ID = "2021000000000000"
private val signingKey = UUID.randomUUID().toString()

internal fun SupabaseStandIn.installMembership() {
    functions["claim-free-membership"] = { claimFreeMembership(it) }
    functions["create-payment-order"] = { createPaymentOrder(it) }
    functions["query-payment-status"] = { queryPaymentStatus(it) }
    functions["process-wechat-purchase"] = { processWechatPurchase(it) }
}

/** Test only: the payment provider's notice that [outTradeNo] was paid; the order's user gets its plan's days. */
fun SupabaseStandIn.markPaid(outTradeNo: String) = synchronized(this) {
    val order = tables.getValue("payment_orders").first { it.text("out_trade_no") == outTradeNo }
    order["status"] = JsonPrimitive("paid")
    val days = plans().first { it.text("id") == order.text("product_id") }.text("duration_days")!!.toInt()
    grant(order.text("user_id")!!, if (days < 0) "lifetime" else "premium", days)
}

/** A free claim (its free_member_claims row already inserted by the app) adds free_member_days, up to max_claim_count claims. */
private fun SupabaseStandIn.claimFreeMembership(r: Request): JsonElement {
    val userId = signedIn(r)
    val config = tables.getValue("free_member_config").first { it.text("id") == "1" }
    if (tables.getValue("free_member_claims").count { it.text("user_id") == userId } > config.text("max_claim_count")!!.toInt()) {
        return failure("已达到免费领取上限")
    }
    grant(userId, "free", config.text("free_member_days")!!.toInt())
    return buildJsonObject { put("success", true) }
}

/** A pending order for a plan of app_config, with what the provider's SDK needs to pay it. */
private fun SupabaseStandIn.createPaymentOrder(r: Request): JsonElement {
    val userId = signedIn(r)
    val plan = plans().firstOrNull { it.text("id") == r.body.text("product_id") } ?: return buildJsonObject { put("error", "套餐不存在") }
    val provider = r.body.text("payment_provider") ?: r.body.text("channel")
    val outTradeNo = "CC" + System.currentTimeMillis() + UUID.randomUUID().toString().take(8)
    tables.getValue("payment_orders") += mutableMapOf(
        "out_trade_no" to JsonPrimitive(outTradeNo), "user_id" to JsonPrimitive(userId), "product_id" to plan.getValue("id"),
        "provider" to JsonPrimitive(provider), "amount_cents" to plan.getValue("price_cents"), "status" to JsonPrimitive("pending"),
        "created_at" to JsonPrimitive(Instant.now().toString()),
    )
    val mock = config("android_payment_mock_mode") == "true"
    return if (provider == "alipay") {
        val params = sortedMapOf(
            "app_id" to ALIPAY_APP_ID, "method" to "alipay.trade.app.pay", "out_trade_no" to outTradeNo,
            "total_amount" to plan.text("price_cents")!!.toBigDecimal().movePointLeft(2).toPlainString(), "subject" to plan.text("title")!!,
        )
        // Alipay's real order string is signed with RSA2 (sign_type) over URL-encoded values. This
        // one carries the MD5 sign from signed() and unencoded values.
        buildJsonObject { put("out_trade_no", outTradeNo); put("order_string", signed(params).entries.joinToString("&")); put("mock", mock) }
    } else {
        // WeChat's v2 client sign covers the lowercase names appid, partnerid, prepayid, package,
        // noncestr and timestamp. Here it covers these camelCase names, so the sign differs from
        // WeChat's.
        val params = signed(sortedMapOf(
            "appId" to WECHAT_APP_ID, "partnerId" to WECHAT_MCH_ID, "prepayId" to "wx" + UUID.randomUUID().toString().replace("-", ""),
            "packageValue" to "Sign=WXPay", "nonceStr" to UUID.randomUUID().toString().take(16), "timeStamp" to Instant.now().epochSecond.toString(),
        ))
        buildJsonObject { put("out_trade_no", outTradeNo); put("mock", mock); params.forEach { (k, v) -> put(k, v) } }
    }
}

/** Whether the caller's order is paid: only the provider's notice ([markPaid]) or a confirmed mock payment pays it. */
private fun SupabaseStandIn.queryPaymentStatus(r: Request): JsonElement =
    buildJsonObject { put("paid", order(r)?.text("status") == "paid") }

/** Mock mode only: confirms the caller's order as paid without the provider. */
private fun SupabaseStandIn.processWechatPurchase(r: Request): JsonElement {
    val order = order(r) ?: return failure("订单不存在")
    if (r.body.text("confirm_mock") != "true" || config("android_payment_mock_mode") != "true") return failure("未开启模拟支付")
    markPaid(order.text("out_trade_no")!!)
    return buildJsonObject { put("success", true) }
}

/** Adds [days] to the user's membership from its expiry, or from now once expired; days < 0 makes it lifetime. */
internal fun SupabaseStandIn.grant(userId: String, type: String, days: Int) {
    val memberships = tables.getValue("user_memberships")
    val row = memberships.firstOrNull { it.text("user_id") == userId }
        ?: mutableMapOf<String, JsonElement>("user_id" to JsonPrimitive(userId)).also { memberships += it }
    if (row.text("membership_type") == "lifetime") return
    row["membership_type"] = JsonPrimitive(type)
    if (days < 0) {
        row["expires_at"] = JsonNull
        return
    }
    val from = maxOf(Instant.now(), row.text("expires_at")?.let { OffsetDateTime.parse(it).toInstant() } ?: Instant.EPOCH)
    row["expires_at"] = JsonPrimitive(from.plus(days.toLong(), ChronoUnit.DAYS).toString())
}

private fun SupabaseStandIn.order(r: Request) =
    tables.getValue("payment_orders").firstOrNull { it.text("out_trade_no") == r.body.text("out_trade_no") && it.text("user_id") == signedIn(r) }

private fun SupabaseStandIn.config(key: String) = tables.getValue("app_config").firstOrNull { it.text("key") == key }?.text("value")

private fun SupabaseStandIn.plans() = Json.parseToJsonElement(config("android_payment_plans") ?: "[]").jsonArray.map { it.jsonObject }

private fun signedIn(r: Request) = r.userId ?: throw Refused(401, buildJsonObject { put("msg", "Invalid JWT") })

private fun failure(error: String) = buildJsonObject { put("success", false); put("error", error) }

/** The parameters with their sign: MD5 of "k=v&…&key=KEY", as WeChat's v2 signing does. */
private fun signed(params: Map<String, String>): Map<String, String> {
    val digest = MessageDigest.getInstance("MD5").digest((params.entries.joinToString("&") + "&key=$signingKey").toByteArray())
    return params + ("sign" to digest.joinToString("") { "%02X".format(it) })
}
