// The recognition records' folder (filesDir/recognition_debug/<id>): the ids of the records there, newest first.
package util

import android.content.Context
import java.io.File

object RecognitionRecords {
    /**
     * listFiles gives null when the folder is missing, which becomes an empty list; names that are
     * not numbers sort last.
     */
    fun listDebugFiles(context: Context): List<String> =
        File(context.filesDir, "recognition_debug").listFiles { file -> file.isDirectory }
            ?.map { it.name }
            ?.sortedByDescending { it.toLongOrNull() ?: Long.MIN_VALUE }
            .orEmpty()
}
