// Stand-in for the app's Supabase project (Auth by phone code, PostgREST tables and RPCs): an in-memory server on 127.0.0.1, seeded from seed.json.
package stubs.supabase

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.util.UUID

/** A user or a table row: column name to value. */
typealias Row = MutableMap<String, JsonElement>

/** A request as a handler sees it: the signed-in user (null with the anon key), the query and the JSON body. */
class Request(val userId: String?, val query: Map<String, String>, val body: JsonObject, internal val token: String?)

/** A refused request: its HTTP status and error body. */
class Refused(val status: Int, val error: JsonObject) : Exception(error.toString())

class SupabaseStandIn(seed: JsonObject = seed(), port: Int = 0) {
    val anonKey = seed.getValue("anon_key").jsonPrimitive.content
    private val captchaRequired = seed.getValue("captcha_required").jsonPrimitive.booleanOrNull == true
    private val codeSeconds = seed.getValue("otp_expiry_seconds").jsonPrimitive.long
    private val tokenSeconds = seed.getValue("access_token_expiry_seconds").jsonPrimitive.long

    /** The membership days that binding an invite code gives each of the two users. */
    val rewardDaysPerInvite = seed.getValue("reward_days_per_invite").jsonPrimitive.int

    /** auth.users: id, phone, user_metadata, created_at. */
    val users: MutableList<Row> = seed.getValue("users").jsonArray.mapTo(mutableListOf()) { it.jsonObject.toMutableMap() }

    /** The tables by name; a row belongs to the user named in its user_id. Tables come from seed.json. */
    val tables: MutableMap<String, MutableList<Row>> = seed.getValue("tables").jsonObject
        .mapValuesTo(mutableMapOf()) { (_, rows) -> rows.jsonArray.mapTo(mutableListOf()) { it.jsonObject.toMutableMap() } }

    /** The RPCs (POST /rest/v1/rpc/NAME) by name */
    val rpcs: MutableMap<String, (Request) -> JsonElement> = mutableMapOf(
        "create_user_session" to ::createUserSession,
        "check_session_valid" to ::checkSessionValid,
    )

    /** The Edge Functions (POST /functions/v1/NAME, signed in by the Bearer token alone) by name; each part of the stand-in adds its own. */
    val functions: MutableMap<String, (Request) -> JsonElement> = mutableMapOf()

    init {
        installMembership()
        installInvites()
        installCoach()
    }

    private class Code(val code: String, val expiresAt: Long)
    /** What a token grants: the user, the sign-in (auth session) it belongs to, and until when. */
    private class Grant(val userId: String, val signIn: String, val expiresAt: Long)

    private val codes = mutableMapOf<String, Code>()
    private val accessTokens = mutableMapOf<String, Grant>()
    private val refreshTokens = mutableMapOf<String, Grant>()
    private val random = SecureRandom()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> synchronized(this@SupabaseStandIn) { serve(exchange) } }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    /** The code of the last SMS "sent" to [phone] (the stand-in prints it instead of sending it). */
    fun smsCode(phone: String): String? = synchronized(this) { codes[phone]?.code }

    private fun serve(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val (status, reply) = try {
            if (!path.startsWith("/functions/v1/") && exchange.requestHeaders.getFirst("apikey") != anonKey) throw Refused(401, buildJsonObject { put("message", "Invalid API key") })
            val text = exchange.requestBody.readBytes().decodeToString()
            // an insert's array of rows arrives as {"rows": [...]}
            val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).let { it as? JsonObject ?: JsonObject(mapOf("rows" to it)) }
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            // An expired or unknown token makes the request anonymous here. PostgREST instead
            // answers an expired JWT with 401.
            val grant = accessTokens[token]?.takeIf { it.expiresAt > now() }
            route("$method $path", Request(grant?.userId, query, body, token))
        } catch (e: Refused) {
            e.status to e.error
        }
        log("$method $path -> $status")
        val bytes = reply?.toString()?.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun route(call: String, r: Request): Pair<Int, JsonElement?> = when {
        call == "POST /auth/v1/otp" -> 200 to sendCode(r)
        call == "POST /auth/v1/verify" -> 200 to verify(r)
        call == "POST /auth/v1/token" && r.query["grant_type"] == "refresh_token" -> 200 to refresh(r)
        call == "PUT /auth/v1/user" -> 200 to updateUser(r)
        call == "POST /auth/v1/logout" -> 204 to logout(r)
        call.startsWith("POST /rest/v1/rpc/") ->
            200 to (rpcs[call.substringAfterLast('/')] ?: throw restError(404, "PGRST202", "Could not find the function ${call.substringAfterLast('/')}"))(r)
        call.startsWith("PATCH /rest/v1/") -> 204 to update(call.substringAfterLast('/'), r)
        call.startsWith("DELETE /rest/v1/") -> 204 to update(call.substringAfterLast('/'), r, delete = true)
        call.startsWith("GET /rest/v1/") -> 200 to select(call.substringAfterLast('/'), r)
        call.startsWith("POST /rest/v1/") -> 201 to insert(call.substringAfterLast('/'), r)
        call.startsWith("POST /functions/v1/") ->
            200 to (functions[call.substringAfterLast('/')] ?: throw Refused(404, buildJsonObject { put("error", "Function not found") }))(r)
        else -> throw Refused(404, buildJsonObject { put("message", "no route $call") })
    }

    /** OTP sign-in: a new 6-digit code for the phone, printed to the log instead of an SMS; a new phone becomes a user. */
    private fun sendCode(r: Request): JsonObject {
        val phone = r.body.string("phone") ?: throw authError(400, "validation_failed", "Phone number is required")
        val captcha = r.body["gotrue_meta_security"]?.jsonObject?.string("captcha_token")
        // Any non-blank captcha token passes here. GoTrue with captcha enabled has the captcha
        // provider verify the token.
        if (captchaRequired && captcha.isNullOrBlank()) throw authError(400, "captcha_failed", "captcha protection: request disallowed (no captcha response)")
        if (users.none { it.string("phone") == phone }) {
            if (r.body["create_user"]?.jsonPrimitive?.booleanOrNull == false) throw authError(422, "otp_disabled", "Signups not allowed for otp")
            users += mutableMapOf(
                "id" to JsonPrimitive(UUID.randomUUID().toString()), "phone" to JsonPrimitive(phone),
                "user_metadata" to (r.body["data"] ?: JsonObject(emptyMap())), "created_at" to JsonPrimitive(Instant.now().toString()),
            )
        }
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[phone] = Code(code, now() + codeSeconds * 1000)
        log("SMS to $phone: 验证码 $code (captcha token $captcha)")
        return JsonObject(emptyMap())
    }

    /** Checks the phone's code (once, before it expires) and signs the user in. */
    private fun verify(r: Request): JsonObject {
        val phone = r.body.string("phone")
        val sent = codes[phone]
        if (sent == null || sent.code != r.body.string("token") || sent.expiresAt < now()) {
            throw authError(403, "otp_expired", "Token has expired or is invalid")
        }
        codes.remove(phone)
        return signIn(users.first { it.string("phone") == phone }, UUID.randomUUID().toString())
    }

    /** A refresh token is good for one new session of the same sign-in. */
    private fun refresh(r: Request): JsonObject {
        val grant = refreshTokens.remove(r.body.string("refresh_token"))
            ?: throw authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        return signIn(user(grant.userId), grant.signIn)
    }

    private fun updateUser(r: Request): JsonObject {
        val user = user(r.userId ?: throw authError(401, "no_authorization", "This endpoint requires a valid Bearer token"))
        // Only data is applied here. GoTrue's PUT /user also changes email, phone and password
        // from the body.
        r.body["data"]?.jsonObject?.let { user["user_metadata"] = JsonObject(user.getValue("user_metadata").jsonObject + it) }
        return userJson(user)
    }

    /** Ends this sign-in (scope local), the user's others, or all of them (global). */
    private fun logout(r: Request): JsonElement? {
        val grant = accessTokens[r.token] ?: throw authError(401, "bad_jwt", "invalid JWT")
        val scope = r.query["scope"] ?: "global"
        val ended = { g: Grant ->
            g.userId == grant.userId && when (scope) {
                "local" -> g.signIn == grant.signIn
                "others" -> g.signIn != grant.signIn
                else -> true
            }
        }
        accessTokens.values.removeIf(ended)
        refreshTokens.values.removeIf(ended)
        return null
    }

    /** RPC create_user_session(p_device_id): a new active session of the caller on that device; the caller's other sessions expire. */
    private fun createUserSession(r: Request): JsonElement {
        val userId = r.userId ?: throw restError(401, "PGRST301", "JWT expired")
        val sessions = tables.getValue("sessions")
        sessions.filter { it.string("user_id") == userId }.forEach { it["status"] = JsonPrimitive("expired") }
        val id = UUID.randomUUID().toString()
        sessions += mutableMapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(userId), "device_id" to JsonPrimitive(r.body.string("p_device_id")),
            "status" to JsonPrimitive("active"), "created_at" to JsonPrimitive(Instant.now().toString()),
        )
        return JsonPrimitive(id)
    }

    /** RPC check_session_valid(p_device_id): {valid, reason} of the caller's latest session on that device. */
    private fun checkSessionValid(r: Request): JsonElement {
        val userId = r.userId ?: throw restError(401, "PGRST301", "JWT expired")
        val session = tables.getValue("sessions").lastOrNull { it.string("user_id") == userId && it.string("device_id") == r.body.string("p_device_id") }
        val active = session?.string("status") == "active"
        return buildJsonObject {
            put("valid", active)
            put("reason", if (session == null) "会话不存在" else if (active) null else "会话已在其他设备登录")
        }
    }

    /** PATCH /rest/v1/TABLE?column=eq.value: sets the body's columns on the caller's rows that match; DELETE removes those rows. */
    private fun update(table: String, r: Request, delete: Boolean = false): JsonElement? {
        val rows = tables[table] ?: throw restError(404, "42P01", "relation \"public.$table\" does not exist")
        if (table !in userTables) throw forbidden(table)
        val filters = r.query.filterKeys { it != "select" }.mapValues { (column, value) ->
            if (!value.startsWith("eq.")) throw restError(400, "PGRST100", "unsupported filter on $column")
            value.removePrefix("eq.")
        }
        rows.filter { row -> r.userId != null && row.string("user_id") == r.userId && filters.all { (c, v) -> row.string(c) == v } }
            .forEach { if (delete) rows.remove(it) else it.putAll(r.body) }
        return null
    }

    private fun signIn(user: Row, signIn: String): JsonObject {
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = Grant(user.getValue("id").jsonPrimitive.content, signIn, now() + tokenSeconds * 1000)
        refreshTokens[refresh] = Grant(user.getValue("id").jsonPrimitive.content, signIn, Long.MAX_VALUE)
        return buildJsonObject {
            put("access_token", access)
            put("token_type", "bearer")
            put("expires_in", tokenSeconds)
            put("expires_at", now() / 1000 + tokenSeconds)
            put("refresh_token", refresh)
            put("user", userJson(user))
        }
    }

    private fun user(id: String) = users.first { it.string("id") == id }

    private fun userJson(user: Row) = JsonObject(user + mapOf("aud" to JsonPrimitive("authenticated"), "role" to JsonPrimitive("authenticated")))

    // Tokens are random hex, not the JWTs GoTrue issues, so a client cannot read the user or the
    // expiry out of one.
    private fun newToken() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun now() = System.currentTimeMillis()

    private fun log(line: String) = println("[supabase stand-in] $line")

    private fun authError(status: Int, code: String, message: String) =
        Refused(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", message) })

    private fun restError(status: Int, code: String, message: String) =
        Refused(status, buildJsonObject { put("code", code); put("message", message); put("details", null as String?); put("hint", null as String?) })

    companion object {
        /** The data the server starts from: stubs/supabase/src/main/resources/stubs/supabase/seed.json. */
        fun seed(): JsonObject = Json.parseToJsonElement(SupabaseStandIn::class.java.getResource("seed.json")!!.readText()).jsonObject
    }
}

private fun Map<String, JsonElement>.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

/** Standalone: serves the seed on 127.0.0.1:PORT (default 54321, the port of the app's settings file) until stopped. */
fun main(args: Array<String>) {
    val server = SupabaseStandIn(port = args.firstOrNull()?.toInt() ?: 54321)
    println("Supabase stand-in listening on ${server.url}")
}
