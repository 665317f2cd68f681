// The diagnostics page's logs: the diagnostic log (filesDir/diagnostic.log) the capture service adds to while 自动新一局 · 诊断日志 is on, and the text files 保存诊断日志 and 保存识别日志 write under filesDir/logs.
package app.debug

import android.content.Context
import app.cardcounter.detector.FrameRecognition
import app.cards.model.GameType
import app.game.ui.RecentPlayLabel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DiagnosticLog {
    /** card_counter_prefs: 自动新一局 · 诊断日志 (the capture service logs each new round it starts by itself). */
    const val KEY_AUTO_ROUND_LOG = "debug_auto_round_log"

    fun file(context: Context): File = File(context.filesDir, "diagnostic.log")

    /** While the setting is on, a line for a new deal the new-deal tracker saw: when, the game, the player count and my hand. */
    fun autoRound(context: Context, gameType: GameType, playerCount: Int, rec: FrameRecognition) {
        // The setting is read on every call, so turning it on or off takes effect at the next
        // deal. It is off by default.
        if (!context.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).getBoolean(KEY_AUTO_ROUND_LOG, false)) return
        val hand = rec.myHandCards.joinToString(" ", transform = RecentPlayLabel())
        // Each call appends one newline-ended line. Nothing here truncates the file.
        file(context).appendText("${time("yyyy-MM-dd HH:mm:ss")} 自动新一局 ${gameType.label} $playerCount 人：手牌 ${rec.myHandCards.size} 张 $hand\n")
    }

    /** Writes [text] to filesDir/logs/<name>_<time>.txt; the file. */
    fun save(context: Context, name: String, text: String): File =
        File(context.filesDir, "logs/${name}_${time("yyyyMMdd_HHmmss")}.txt").apply { parentFile!!.mkdirs(); writeText(text) }

    /**
     * A new formatter is built on every call because SimpleDateFormat is not thread-safe. Two
     * saves under one name within the same second get the same file, and the second replaces the
     * first.
     */
    private fun time(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).format(Date())
}
