// The AI debug log: one record per request to the AI coach service with its request and response, in memory and under filesDir/ai_debug/<id>/.
package app.debug

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.content.ScopeContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

/** One request: its id (the request_id, also its folder), when it was sent, the function, the bodies sent and received, the error. */
@Serializable
data class AiDebugRecord(
    override val id: String,
    val time: Long,
    val function: String,
    val request: String,
    val response: String?,
    val error: String?,
    val latencyMs: Long,
) : ScopeContent

/**
 * The list holds only the records added during this run. Files already on disk are not read back
 * here.
 */
object AiDebugStore {
    /** The records of this run, oldest first; readers and writers lock on the list. */
    val records: MutableList<AiDebugRecord> = mutableListOf()

    /** Adds the record and writes it (record.json, and the screenshot as source.jpg) to filesDir/ai_debug/<id>/. */
    fun add(context: Context, record: AiDebugRecord, screenshot: Bitmap?) {
        // The record joins the list before any file is written, so a failed write still leaves it
        // listed.
        synchronized(records) { records += record }
        // File errors are only logged and are never passed to the caller.
        runCatching {
            // Adding the same id twice overwrites the earlier files.
            val dir = File(context.filesDir, "ai_debug/${record.id}").apply { mkdirs() }
            File(dir, "record.json").writeText(Json.encodeToString(AiDebugRecord.serializer(), record))
            // The JPEG is saved at quality 90. With no screenshot there is no source.jpg. The
            // bitmap is not recycled here.
            screenshot?.let { bitmap -> File(dir, "source.jpg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }.onFailure { Log.w("AiDebugStore", "AI 调试记录写入失败", it) }
    }
}
