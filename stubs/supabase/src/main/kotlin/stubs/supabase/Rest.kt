// The stand-in's PostgREST reads and inserts: a user sees its own rows and rows that belong to no one, and inserts only its own rows.
package stubs.supabase

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** The tables whose policies let a user insert and update rows of its own; the others only the server writes. */
val userTables = mutableSetOf("sessions", "free_member_claims", "daily_usage")

/**
 * order and offset are skipped, not applied. Rows come back in stored order from the first, unlike
 * PostgREST, which sorts and skips by them.
 */
private val keywords = setOf("select", "limit", "order", "offset")

/** GET /rest/v1/TABLE?select=a,b&column=eq.v&column=in.(v,w)&limit=n */
internal fun SupabaseStandIn.select(table: String, r: Request): JsonElement {
    val rows = tables[table] ?: throw notFound(table)
    val columns = r.query["select"]?.takeIf { it != "*" }?.split(',')
    return JsonArray(
        rows.filter { row -> readable(row, r) && r.query.all { (column, filter) -> column in keywords || matches(row[column], column, filter) } }
            .take(r.query["limit"]?.toInt() ?: Int.MAX_VALUE)
            .map { row -> JsonObject(if (columns == null) row else row.filterKeys { it in columns }) }
    )
}

/** POST /rest/v1/TABLE with a row or an array of rows, all of them the caller's. */
internal fun SupabaseStandIn.insert(table: String, r: Request): JsonElement {
    val rows = tables[table] ?: throw notFound(table)
    val added = (r.body["rows"] as? JsonArray)?.map { it.jsonObject } ?: listOf(r.body)
    if (table !in userTables || r.userId == null || added.any { it.text("user_id") != r.userId }) throw forbidden(table)
    added.forEach { rows += it.toMutableMap() }
    return JsonArray(added)
}

private fun readable(row: Map<String, JsonElement>, r: Request) = row["user_id"] == null || row.text("user_id") == r.userId

private fun matches(cell: JsonElement?, column: String, filter: String): Boolean {
    val value = (cell as? JsonPrimitive)?.contentOrNull
    val argument = filter.substringAfter('.')
    return when (filter.substringBefore('.')) {
        "eq" -> value == argument
        "in" -> value in argument.removeSurrounding("(", ")").split(',').map { it.removeSurrounding("\"") }
        else -> throw Refused(400, buildJsonObject { put("code", "PGRST100"); put("message", "unsupported filter on $column") })
    }
}

internal fun forbidden(table: String) =
    Refused(403, buildJsonObject { put("code", "42501"); put("message", "new row violates row-level security policy for table \"$table\"") })

private fun notFound(table: String) =
    Refused(404, buildJsonObject { put("code", "42P01"); put("message", "relation \"public.$table\" does not exist") })

internal fun Map<String, JsonElement>.text(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
