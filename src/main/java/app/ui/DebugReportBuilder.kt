/*
 * Builds a plain-text debug report for one recognition record and copies it to the clipboard when
 * the object is called as a function. Each call to invoke runs report again and reads metaState at
 * that moment, so the copied text shows whatever meta JSON has been loaded by then.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.card.ui.ComposeUiUtils
import app.recognition.RecognitionDebugDirs
import java.io.File
import org.json.JSONObject

/**
 * 汇总识别调试信息 (id、通俗说明、meta.json、adb pull 路径), 交给 [ComposeUiUtils.copyToClipboard].
 *
 * 目录: `…/filesDir/recognition_debug/<id>/`.
 */
class DebugReportBuilder(
    val recordId: Long,
    val metaState: MutableState<String?>,
    val context: android.content.Context,
    val readableText: String,
) : () -> Unit {
    override fun invoke() = ComposeUiUtils.copyToClipboard(context, "识别调试参考", report())

    /** The report: the id, the plain explanation, meta.json and the record's files. */
    fun report(): String {
        val metaJson = metaState.value
        val root = File(context.filesDir, "recognition_debug")
        val dir = File(root, recordId.toString())
        // Unparseable JSON, a missing key, a blank value or the literal text "null" all leave
        // galleryName null, and the gallery line at the end is then left out.
        val galleryName = metaJson?.let { rawMeta ->
            runCatching { JSONObject(rawMeta).optString("preModelGalleryFile") }.getOrNull()?.takeIf { it.isNotBlank() && it != "null" }
        }
        val sb = StringBuilder("=== CardCounter 识别调试 ===\n")
        sb.append("id=$recordId")
        // A blank explanation and a null meta JSON both print "(无)", so every section header
        // always appears.
        sb.append("\n\n--- 通俗说明 ---\n").append(readableText.ifBlank { "(无)" })
        sb.append("\n\n--- meta.json ---\n").append(metaJson?.trim() ?: "(无)")
        sb.append("\n\n--- 应用内文件路径（adb: adb pull <路径>）---\n")
        sb.append("目录: ").append(dir.absolutePath).append('\n')
        // These three paths come from RecognitionDebugDirs.snapshotDir, not from dir above; the
        // files are listed whether or not they exist.
        sb.append("source.jpg: ").append(File(RecognitionDebugDirs.snapshotDir(context, recordId), "source.jpg").absolutePath).append('\n')
        sb.append("letterbox_832.jpg: ").append(File(RecognitionDebugDirs.snapshotDir(context, recordId), "letterbox_832.jpg").absolutePath).append('\n')
        sb.append("meta.json: ").append(File(RecognitionDebugDirs.snapshotDir(context, recordId), "meta.json").absolutePath).append('\n')
        if (galleryName != null) sb.append("相册送模型前截图文件名: ").append(galleryName).append('\n')
        return sb.toString()
    }
}
