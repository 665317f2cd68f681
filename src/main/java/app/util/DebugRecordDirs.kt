// The debug records' folders as the record screens name them: a recognition record's (captureDir, the one of
// RecognitionDebugDirs) and an AI debug record's, where AiDebugStore keeps its screenshot (aiDebugDir).
package app.util

import android.content.Context
import app.recognition.RecognitionDebugDirs
import java.io.File

object DebugRecordDirs {
    /** filesDir/recognition_debug/<id>. */
    fun captureDir(context: Context, id: Long): File = RecognitionDebugDirs.snapshotDir(context, id)

    /** filesDir/ai_debug/<id>: the AI debug record's record.json and source.jpg (its screenshot). */
    fun aiDebugDir(context: Context, id: String): File = File(File(context.filesDir, "ai_debug"), id)
}
