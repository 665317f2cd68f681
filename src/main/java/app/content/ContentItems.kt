// The debug lists' items as their rows take them: an AI debug record with its screenshot (ScopeContent, the AI 调试日志's
// rows), and a recognition record named by when it was recorded (ContentItem, the 识别调试记录 rows).
package app.content

import app.data.SourceItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A debug record drawn as a row with its screenshot (ComposeSupport.renderScreenshotImage). */
interface ScopeContent : SourceItem

/** A recognition record as its row names it: [id] is its folder's name, the time it was recorded in ms. */
data class ContentItem(val id: String) {
    /**
     * A folder name that is not a number gives time 0. Its row then shows the epoch.
     */
    val time: Long get() = id.toLongOrNull() ?: 0L

    /**
     * The date is formatted in the device's default time zone; Locale.CHINA sets only the symbols.
     * Each call builds its own formatter.
     */
    override fun toString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))
}
