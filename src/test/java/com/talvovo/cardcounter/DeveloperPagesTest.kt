// The developer and help pages the 设置 tab opens, through MainActivity: the recognition records a counted frame leaves
// (list, a record's page, its report, the model run again, clear all), the diagnostics' sensitivity and switches, the AI
// debug log, the help page's WebView and its back.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.capture.frameCallback
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.ScreenOrientation
import app.debug.AiDebugRecord
import app.debug.AiDebugStore
import app.cardcounter.detector.FrameRecognition
import app.cards.model.Card
import app.cards.model.Rank
import app.cards.model.Suit
import app.frame.CapturedFrame
import app.recognition.RecognitionDebugDirs
import app.ui.FaqType
import app.ui.FeedbackType
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubs.supabase.SupabaseStandIn
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1600dp")
class DeveloperPagesTest {
    private var server: SupabaseStandIn? = null
    private var opened: ActivityController<MainActivity>? = null
    private val app get() = StandIn.app
    private val prefs get() = app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
    /**
     * Where the service writes one directory per recorded frame.
     */
    private val records get() = File(app.filesDir, "recognition_debug")

    /** MainActivity on 设置 (AppHost.openSettings) against a started stand-in. */
    private fun openSettings(): Activity {
        server = StandIn.start()
        return AppHost.openSettings().also { opened = it }.get()
    }

    @After
    fun stop() {
        AppHost.close(opened)
        server?.let { StandIn.stop(it) }
    }

    /**
     * A frame given to the capture service's frame entry while it counts 3-player 斗地主, as the capture hands it one; then
     * the service is given to [after].
     */
    private fun countOneFrame(after: (CaptureForegroundService) -> Unit = {}) {
        // The setup the frame is counted under, which the record's meta.json repeats.
        val controller = ProjectionGrant.startCapture(GameType.DouDiZhu, 3, CardRank.P3_17, ScreenOrientation.Portrait)
        // Capture starts asynchronously; the frame entry needs its display first.
        StandIn.until("capturing") { ProjectionGrant.captureDisplay() != null }
        val service = controller.get()
        // A portrait 1080×2400 frame; these sizes come back as sourceWidth and sourceHeight.
        val frame = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(20, 90, 40)) }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        frameCallback(service)(CapturedFrame(frame))
        // Waits on all three, so the record and the counter are complete before [after] runs and
        // the service is destroyed.
        StandIn.until("the frame counted") { frame.isRecycled && !service.mutex.isLocked && service.frameCounter == 1 }
        after(service)
        // Destroys the service so no capture is left running into the next test.
        controller.destroy()
    }

    /**
     * The text of the clip's first item; fails if nothing was copied.
     */
    private fun clipboard(activity: Activity) = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun recognitionRecords() {
        // Cleared first so single() sees only this test's record.
        records.deleteRecursively()
        prefs.edit().putBoolean(RecognitionDebugDirs.KEY_SAVE_RECORDS, true).commit()
        countOneFrame()
        // One counted frame leaves exactly one record directory.
        val id = records.list()!!.single()
        val meta = JSONObject(File(records, "$id/meta.json").readText())
        assertEquals("DouDiZhu" to 3, meta.getString("gameType") to meta.getInt("playerCount"))
        assertEquals(1080 to 2400, meta.getInt("sourceWidth") to meta.getInt("sourceHeight"))
        assertTrue(File(records, "$id/source.jpg").isFile && File(records, "$id/letterbox_832.jpg").isFile)

        val activity = openSettings()
        AppHost.click(activity, "识别调试记录（截图与结果对照）")
        assertTrue("记录 1" in AppHost.texts(activity))
        AppHost.click(activity, "记录 1")
        // Waits until the record's files have loaded too, not just the page.
        StandIn.until("the record's page and files") { "重跑 TFLite" in AppHost.texts(activity) && "(无 meta.json)" !in AppHost.texts(activity) }
        // 复制全文参考: the report with the record's id and files
        AppHost.click(activity, "复制全文参考")
        val report = clipboard(activity)
        assertTrue(report.startsWith("=== CardCounter 识别调试 ===\nid=$id"))
        assertTrue(report.contains(File(records, "$id/letterbox_832.jpg").absolutePath))
        // 查看模型返回与框图: the model runs again on the letterbox; here there is no model, and the panel says so
        AppHost.click(activity, "查看模型返回与框图")
        StandIn.until("the model-debug panel") { "模型未加载，无法重跑" in AppHost.texts(activity) }
        AppHost.click(activity, "关闭")
        assertFalse("模型推理调试" in AppHost.texts(activity))
        // back to the list; 清空, confirmed, deletes the records
        AppHost.click(activity, "← 返回记录列表")
        AppHost.click(activity, "清空")
        assertTrue("清空全部调试记录？" in AppHost.texts(activity))
        // 清空 now shows twice, the list button and the dialog's confirm; the last one confirms.
        AppHost.clickLast(activity, "清空")
        assertFalse(records.exists())
        assertFalse("记录 1" in AppHost.texts(activity))
    }

    @Test
    fun recordsAreWrittenOnlyWhileTheSwitchIsOn() {
        records.deleteRecursively()
        prefs.edit().putBoolean(RecognitionDebugDirs.KEY_SAVE_RECORDS, false).commit()
        countOneFrame()
        // With the switch off, not even the directory is created.
        assertFalse(records.exists())
    }

    @Test
    fun diagnostics() {
        val activity = openSettings()
        AppHost.click(activity, "调试与开发者选项")
        val texts = AppHost.texts(activity)
        assertTrue("手牌与出牌区识别灵敏度" in texts)
        // no accessibility service is connected
        assertTrue("无障碍服务未开启" in texts)
        AppHost.click(activity, "高召回")
        // 高召回 is stored as 1 under play_zone_recall_mode.
        assertEquals(1, prefs.getInt("play_zone_recall_mode", 0))
        // Toggles the switch beside that label.
        AppHost.clickBeside(activity, "应用内 · 保存识别调试记录")
        assertTrue(prefs.getBoolean(RecognitionDebugDirs.KEY_SAVE_RECORDS, false))
    }

    /** The file the latest toast names after [what]. */
    private fun toastFile(what: String) = File(ShadowToast.getTextOfLatestToast().removePrefix("${what}已保存："))

    @Test
    fun diagnosticsWriteARecordAndTheLogs() {
        records.deleteRecursively()
        prefs.edit().putBoolean(RecognitionDebugDirs.KEY_SAVE_RECORDS, false).commit()
        val activity = openSettings()
        AppHost.click(activity, "调试与开发者选项")
        AppHost.clickBeside(activity, "自动新一局 · 诊断日志")
        // 保存调试记录: the next recognised frame is recorded though the records' switch is off
        AppHost.click(activity, "保存调试记录")
        countOneFrame { service ->
            // a new deal the service sees by itself: my hand grows from 3 cards to a fresh 17
            for (size in listOf(3, 17, 17, 17)) {
                // Hands cycle Rank.entries modulo 13, so a 17-card hand reads ♠3 … ♠2 then ♠3 ♠4
                // ♠5 ♠6, as the log line checks.
                val rec = FrameRecognition(myHandCards = List(size) { Card(Suit.Spade, Rank.entries[it % 13]) })
                // Counted under the service's mutex, as the frame entry counts.
                runBlocking { service.mutex.withLock { service.countFrame(rec) } }
            }
            AppHost.idle()
        }
        // Only the one frame after 保存调试记录 was recorded, though the switch is off.
        val id = records.list()!!.single()
        AppHost.click(activity, "保存识别日志")
        // The toast reads "识别日志已保存：<path>"; toastFile strips that prefix to get the file.
        assertTrue(toastFile("识别日志").readText().startsWith("=== CardCounter 识别调试 ===\nid=$id"))
        AppHost.click(activity, "保存诊断日志")
        assertTrue(toastFile("诊断日志").readText().contains(" 自动新一局 斗地主 3 人：手牌 17 张 ♠3 ♠4 ♠5 ♠6 ♠7 ♠8 ♠9 ♠10 ♠J ♠Q ♠K ♠A ♠2 ♠3 ♠4 ♠5 ♠6\n"))
    }

    @Test
    fun aiDebugLog() {
        // Added before 设置 opens, so the log list shows it at once.
        AiDebugStore.add(app, AiDebugRecord("req-1", 1_700_000_000_000, "ai-play", "{\"hand\":\"33\"}", "{\"status\":\"ok\"}", null, 42), null)
        val activity = openSettings()
        AppHost.click(activity, "AI 调试日志（请求/响应/截图）")
        assertTrue("ai-play" in AppHost.texts(activity))
        AppHost.click(activity, "ai-play")
        assertTrue(listOf("请求", "{\"hand\":\"33\"}", "响应", "原始 JSON（技术对照）").all { it in AppHost.texts(activity) })
        AppHost.click(activity, "清空")
        // 清空 empties both the in-memory list and the ai_debug directory.
        assertTrue(AiDebugStore.records.isEmpty())
        assertFalse(File(app.filesDir, "ai_debug").exists())
        assertFalse("ai-play" in AppHost.texts(activity))
    }

    /**
     * Every WebView under v, searched depth first.
     */
    private fun webViews(v: View): List<WebView> =
        (if (v is WebView) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun helpPages() {
        val activity = openSettings()
        AppHost.click(activity, "常见问题")
        // Exactly one WebView is on screen.
        val web = webViews(activity.window.decorView).single()
        assertEquals(FaqType.FAQ.url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertTrue("常见问题" in AppHost.texts(activity))
        // back with no history in the page leaves it
        (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertTrue(webViews(activity.window.decorView).isEmpty())
        // Leaving the page destroys its WebView, not just detaches it.
        assertTrue(shadowOf(web).wasDestroyCalled())
        assertTrue("调试与开发者选项" in AppHost.texts(activity))
        // 联系我们 opens 意见反馈 the same way
        AppHost.click(activity, "联系我们->")
        assertEquals(FeedbackType.FEEDBACK.url, shadowOf(webViews(activity.window.decorView).single()).lastLoadedUrl)
    }
}
