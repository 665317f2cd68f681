// A plain stand-in for the AI coach service (Edge Functions ai-bid and ai-play), not the real engine: a bid from the hand's high cards; a play of the lowest single that leads, or the lowest single, pair or triple with a pair that beats the one to follow, else pass.
package stubs.supabase

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The app's card names (Rank.symbol), lowest first. */
private val ranks = listOf("3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2", "小王", "大王")

internal fun SupabaseStandIn.installCoach() {
    functions["ai-bid"] = { r -> advice(r, "bid") { bid(it) } }
    functions["ai-play"] = { r -> advice(r, "play") { play(it) } }
}

/** A reply in the service's shape: (action, display_text) from [decide], timed. */
private fun advice(r: Request, phase: String, decide: (JsonObject) -> Pair<String, String>): JsonElement {
    r.userId ?: throw Refused(401, buildJsonObject { put("message", "Invalid JWT") })
    val start = System.nanoTime()
    val (action, text) = decide(r.body)
    return buildJsonObject {
        put("request_id", r.body.text("request_id"))
        put("phase", phase)
        put("status", "ok")
        put("engine", "stand-in")
        put("recommendation", buildJsonObject { put("action", action); put("display_text", text) })
        put("alternatives", JsonArray(emptyList()))
        put("latency_ms", ((System.nanoTime() - start) / 1_000_000).toInt())
    }
}

/** A, 2 and the jokers are high: 2 of them bid 1, 4 bid 2, 6 bid 3; a bid no higher than an earlier one passes. */
private fun bid(body: JsonObject): Pair<String, String> {
    val high = cards(body, "hand_cards").count { rank(it) >= rank("A") }
    val bid = when {
        high >= 6 -> 3
        high >= 4 -> 2
        high >= 2 -> 1
        else -> 0
    }
    val highest = body["bid_history"]?.jsonArray.orEmpty().maxOfOrNull { (it as JsonObject).text("action")?.toIntOrNull() ?: 0 } ?: 0
    return if (bid > highest) "$bid" to "叫${bid}分" else "pass" to "不叫"
}

/**
 * Leading: the lowest single. Following a single, a pair or a triple with a pair: the lowest of the hand that beats it (the
 * triple's pair the lowest other pair). Else, or when that move is disabled, pass.
 */
private fun play(body: JsonObject): Pair<String, String> {
    val hand = cards(body, "hand_cards").sortedBy(::rank)
    val trick = body["current_trick"] as? JsonObject
    val last = trick?.let { cards(it, "last_play_cards") }.orEmpty()
    val leading = last.isEmpty() || trick?.text("last_play_seat") == (body.text("seat") ?: "me")
    val beats = { card: String -> leading || rank(card) > rank(last[0]) }
    val move = when {
        leading || last.size == 1 -> hand.firstOrNull(beats)?.let { listOf(it) }
        last.size == 2 && last[0] == last[1] -> hand.groupBy { it }.values.firstOrNull { it.size >= 2 && beats(it[0]) }?.take(2)
        last.size == 5 && last.groupingBy { it }.eachCount().values.sorted() == listOf(2, 3) -> {
            val top = last.groupingBy { it }.eachCount().entries.first { it.value == 3 }.key
            val groups = hand.groupBy { it }.values
            val triple = groups.firstOrNull { it.size >= 3 && rank(it[0]) > rank(top) }
            val pair = triple?.let { t -> groups.firstOrNull { it.size >= 2 && it[0] != t[0] } }
            if (triple != null && pair != null) triple.take(3) + pair.take(2) else null
        }
        else -> null
    }
    val type = when (move?.size) {
        2 -> "pair"
        5 -> "triple_with_pair"
        else -> "single"
    }
    val disabled = body["disabled_moves"]?.jsonArray.orEmpty().mapNotNull { it.jsonPrimitive.contentOrNull }
    return if (move == null || type in disabled) "pass" to "不出" else move.joinToString(",") to "出 " + move.joinToString(" ")
}

private fun cards(body: JsonObject, key: String) =
    (body[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }.onEach { rank(it) }

private fun rank(card: String) = ranks.indexOf(card).takeIf { it >= 0 }
    ?: throw Refused(400, buildJsonObject { put("message", "unknown card $card") })
