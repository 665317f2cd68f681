// The developer pages the 设置 tab opens over the tabs: 调试与开发者选项 (DiagnosticScreenContent), 识别调试记录 (the records
// list and a record's page), the AI 调试日志 and 识别区配置 (RecognitionSettingsContent), with their rows' pieces.
package app.ui

import androidx.compose.runtime.internal.composableLambdaInstance
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.accessibility.AccessibilityHelper
import app.accessibility.ScreenshotCallback
import app.actions.StatePairAction
import app.card.ui.ComposeUiUtils
import app.card.ui.JsonText
import app.cardcounter.layout.RegionLayouts
import app.content.ContentItem
import app.cards.model.GameMode
import app.cards.model.GameType
import app.debug.AiDebugRecord
import app.debug.AiDebugStore
import app.debug.DiagnosticLog
import app.game.ui.CardCounter
import app.invite.ui.InviteActions
import app.recognition.RecognitionDebugDirs
import app.recognition.replayMetaOf
import app.util.DebugRecordDirs
import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import util.RecognitionRecords

/**
 * This wraps a block as a tracked composable lambda under the given key. The cast is unchecked, so
 * the block must take the parameters its slot passes, and each caller's key must differ.
 */
private fun titleSlot(key: Int, block: Any): @Composable () -> Unit = uncheckedCast(composableLambdaInstance(key, true, block))

/**
 * SimpleDateFormat keeps state while formatting, so this single shared instance is only called
 * from composition in this file. The fixed locale gives the same text on every device.
 */
private val recordTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

private fun timeOf(millis: Long): String = recordTime.format(Date(millis))

/**
 * 调试与开发者选项: the recognition sensitivity (play_zone_recall_mode, which the detector reads), the switches the capture
 * service reads (the diagnostic log of the new rounds it starts by itself, album copies of the model input and of the frame
 * before the model, the in-app records), 打开无障碍设置 and, while the accessibility service is connected, a screenshot through
 * it to the album. 保存诊断日志 and 保存识别日志 (the records' reports) write a text file under filesDir/logs, named in a toast;
 * 保存调试记录 has the capture service write a record of the next recognised frame.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiagnosticsPage(onBack: () -> Unit) {
    val context = LocalContext.current
    // The file name and keys here are what the other readers of these settings look up, so
    // renaming only one side breaks the link.
    val prefs = remember(context) { context.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE) }
    val mode = remember(prefs) { mutableIntStateOf(prefs.getInt("play_zone_recall_mode", 0)) }
    val onMode = remember(mode) { InviteActions(context, mode, 5) }
    // Each switch starts from the stored value (false if unset) and writes every change through.
    // apply() updates memory at once and writes to disk later.
    fun switch(key: String): Pair<MutableState<Boolean>, (Boolean) -> Unit> {
        val state = mutableStateOf(prefs.getBoolean(key, false))
        return state to { checked: Boolean -> state.value = checked; prefs.edit().putBoolean(key, checked).apply() }
    }
    // This is remembered per prefs, so a recomposition neither re-reads the file nor loses the
    // state.
    val debugImages = remember(prefs) { switch(RecognitionDebugDirs.KEY_SAVE_DEBUG_IMAGES) }
    val preModel = remember(prefs) { switch(RecognitionDebugDirs.KEY_SAVE_PRE_MODEL) }
    val records = remember(prefs) { switch(RecognitionDebugDirs.KEY_SAVE_RECORDS) }
    val autoRound = remember(prefs) { switch(DiagnosticLog.KEY_AUTO_ROUND_LOG) }
    fun saved(what: String, file: File) = Toast.makeText(context, "${what}已保存：${file.absolutePath}", Toast.LENGTH_SHORT).show()
    // A missing log file produces an empty saved file rather than a failure.
    val saveDiagnosticLog = {
        saved("诊断日志", DiagnosticLog.save(context, "diagnostic", DiagnosticLog.file(context).takeIf { it.isFile }?.readText().orEmpty()))
    }
    // Every listed id must be numeric, because toLong throws on anything else. A record without
    // meta.json is still reported, with null meta. With no records at all, the saved file is
    // empty.
    val saveRecognitionLog = {
        val reports = RecognitionRecords.listDebugFiles(context).joinToString("\n") { id ->
            val meta = File(RecognitionDebugDirs.snapshotDir(context, id.toLong()), "meta.json").takeIf { it.isFile }?.readText()
            DebugReportBuilder(id.toLong(), mutableStateOf(meta), context, RecognitionDebugDirs.describe(meta)).report()
        }
        saved("识别日志", DiagnosticLog.save(context, "recognition", reports))
    }
    // The lambda is built once, but the service is looked up at click time, so a service connected
    // after the page opened is still used.
    val takeScreenshot = remember {
        {
            val service = CardCounterAccessibilityService.serviceInstanceFlow.value
            // Taking a screenshot through an accessibility service needs API 30. Below that level,
            // or with no service connected, the click does nothing.
            if (service != null && Build.VERSION.SDK_INT >= 30) {
                AccessibilityHelper.takeScreenshot(service, service.mainExecutor, ScreenshotCallback(0, service))
            }
        }
    }
    BackHandler(onBack = onBack)
    Scaffold(
        topBar = {
            TopAppBar(
                title = titleSlot(0x44494147, SharedSlotContent.debugDeveloperOptions),
                navigationIcon = { app.invite.ui.TopBarNavigation(0, onBack) },
            )
        },
    ) { padding ->
        DiagnosticScreenContent(
            saveDiagnosticLog, saveRecognitionLog, { RecognitionDebugDirs.saveNextRecord.set(true) }, context, takeScreenshot,
            autoRound.first.value, autoRound.second,
            debugImages.first.value, debugImages.second,
            preModel.first.value, preModel.second,
            { onMode.invoke(it) }, mode.intValue,
            records.first.value, records.second,
            padding,
        )
    }
}

/**
 * 识别调试记录: the records, newest first, each row 记录 N and when it was recorded (InviteActions kind 2, RecordRow); a tap
 * opens the record's page; 清空 deletes them all once confirmed.
 */
@Composable
fun RecognitionRecordsPage(onBack: () -> Unit) {
    val context = LocalContext.current
    // The list is read once on entry and again each time a record's page closes.
    val ids = remember { mutableStateOf<Any?>(RecognitionRecords.listDebugFiles(context)) }
    val detail = remember { mutableStateOf<Any?>(null) }
    val confirm = remember { mutableStateOf<Any?>(false) }
    val selected = remember { mutableIntStateOf(-1) }
    val opener = remember(detail) { DispatchLambda(0, detail) }
    val rows = remember(ids) { derivedStateOf { uncheckedCast<List<String>>(ids.value).map { ContentItem(it) } } }
    val onRows = remember(rows, selected) { InviteActions(rows, 2, selected) }
    // the row tapped opens its record with the list's order for 上一条 / 下一条
    LaunchedEffect(selected.intValue) {
        val list = uncheckedCast<List<String>>(ids.value)
        // getOrNull means that -1, or an index past a shortened list, opens nothing.
        list.getOrNull(selected.intValue)?.let { opener.invoke(it.toLong(), list) }
        // This reset lets a second tap on the same row change the key and open it again.
        selected.intValue = -1
    }
    val open = detail.value as RecordDetail?
    if (open != null) {
        // Closing re-lists the records, so any written or deleted in the meantime show up.
        val close = remember(open) { { detail.value = null; ids.value = RecognitionRecords.listDebugFiles(context) } }
        val select = remember(open) { { id: Any? -> InviteActions(open, 6, detail).invoke((id as String).toLong()); Unit } }
        ComposeUiUtils.ResultScreen(open.id, close, open.orderedIds, select)
        // Returning early drops the list page, its back handler included, so back is handled by
        // the record's page.
        return
    }
    BackHandler(onBack = onBack)
    Scaffold(topBar = { DialogContent(onBack, confirm, ids).invoke(currentComposer, 0) }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) { onRows.invoke(this) }
    }
    if (confirm.value == true) {
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            confirmButton = { DialogContent(context, confirm, ids).invoke(currentComposer, 0) },
            dismissButton = {
                TextButton(onClick = { confirm.value = false }, content = uncheckedCast<@Composable RowScope.() -> Unit>(composableLambdaInstance(0x52430001, true, ResultDialogSlots.cancelButton)))
            },
            title = titleSlot(0x52430002, SharedSlotContent.clearAllDebugDialog),
            text = titleSlot(0x52430003, SharedSlotContent.deleteScreenshotDialog),
        )
    }
}

/** A recognition record's row: when it was recorded and how long ago, kept current by a ticker; [onClick] opens it. */
@Composable
internal fun RecordTimeRow(item: ContentItem, onClick: () -> Unit) {
    // This is seeded at composition and advanced every second, so the 秒前 text keeps counting up
    // while the row is shown.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    Ticker({ now = System.currentTimeMillis() }) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(item.toString(), style = MaterialTheme.typography.bodyLarge)
            Text(ageOf(now - item.time), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
    HorizontalDivider()
}

/** [content], with [onTick] run every second while it is shown. */
@Composable
internal fun Ticker(onTick: () -> Unit, content: @Composable () -> Unit) {
    // The loop lives as long as Ticker is in composition, and a different onTick instance cancels
    // and restarts it. The first tick comes after one second.
    LaunchedEffect(onTick) {
        while (true) {
            delay(1000)
            onTick()
        }
    }
    content()
}

/**
 * Ages are whole units, truncated: 119 000 ms gives 1 分钟前, 7 199 000 ms gives 1 小时前, and 90 061
 * 000 ms gives 1 天前. A negative age (a record later than now) shows 0 秒前.
 */
private fun ageOf(millis: Long): String {
    val seconds = (millis / 1000).coerceAtLeast(0)
    return when {
        seconds < 60 -> "${seconds} 秒前"
        seconds < 3600 -> "${seconds / 60} 分钟前"
        seconds < 86400 -> "${seconds / 3600} 小时前"
        else -> "${seconds / 86400} 天前"
    }
}

/**
 * A record's page (ComposeUiUtils.ResultScreen): 记录 N with back, the record's items (ResultContentLambda), and once the
 * model has run again, the model-debug panel.
 */
@Composable
internal fun RecordPage(recordId: Long, onBack: () -> Unit, orderedIds: List<*>, onSelect: (Any?) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val source = remember { mutableStateOf<Any?>(null) }
    val letterbox = remember { mutableStateOf<Any?>(null) }
    val metaJson = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    val modelJson = remember { mutableStateOf<Any?>(null) }
    val loading = remember { mutableStateOf<Any?>(false) }
    val framed = remember { mutableStateOf<Any?>(null) }
    val done = remember { mutableStateOf<Any?>(false) }
    // This runs again whenever recordId changes, loading that record's files into the states
    // above.
    LaunchedEffect(recordId) {
        ResetBitmapAction(
            uncheckedCast(done), modelJson, error, uncheckedCast(loading), uncheckedCast(framed), context, recordId, source, letterbox, metaJson,
        )()
    }
    // The index is -1 when the record is no longer in the list; the title number is then 0.
    val index = orderedIds.indexOf(recordId.toString())
    val json = metaJson.value as String?
    // Until its meta is read, the record is taken to be of the setup the counting has now.
    val meta = replayMetaOf(json) ?: CardCounter.stateRef.value.let {
        ReplayMeta(it.gameType, it.playerCount, it.douDzhuDealPreset, it.recognitionClientProfile, it.initialHandCardCount)
    }
    // The meta is shown cut short when long (ResultDialogSlots 2); a tap copies it whole.
    val shown = json?.let { if (it.length > META_SHOWN) it.take(META_SHOWN) + "…" else it }.orEmpty()
    BackHandler(onBack = onBack)
    // The record id doubles as its time in milliseconds. Previous is enabled only past the first
    // entry and next only before the last, so a record that isn't found gets neither.
    Scaffold(topBar = { RecordTopBar((index + 1).toLong(), onBack).invoke(currentComposer, 0) }) { padding ->
        ResultContentLambda(
            index, recordId, source, letterbox, metaJson, error, modelJson, loading, framed, done, meta, scope, context, context,
            timeOf(recordId) + " · id " + recordId, RecognitionDebugDirs.describe(json), shown, orderedIds, onBack,
            uncheckedCast(onSelect), index > 0, index in 0 until orderedIds.size - 1,
        )(padding)
    }
    if (done.value == true) {
        val onClose = remember { StatePairAction(uncheckedCast(done), uncheckedCast(framed), 3) }
        Dialog(onDismissRequest = onClose) {
            DebugPanelLambda(uncheckedCast(error), uncheckedCast(framed), context, uncheckedCast(modelJson), uncheckedCast(done), 1)()
        }
    }
}

/**
 * Meta JSON longer than 2000 characters shows its first 2000 plus "…"; meta of exactly 2000
 * characters shows whole.
 */
private const val META_SHOWN = 2000

/** The AI 调试日志 (ComposeSupport.renderAiDebugScreen): its records, newest first, and a record's detail; 清空 clears all. */
@Composable
internal fun AiDebugPage(onBack: () -> Unit) {
    val context = LocalContext.current
    // This is a newest-first copy taken under the store's lock. Records added later are not in it
    // unless records is replaced.
    val records = remember { mutableStateOf<List<Any?>>(synchronized(AiDebugStore.records) { AiDebugStore.records.reversed() }) }
    val selected = remember { mutableIntStateOf(-1) }
    val toList = remember(selected) { ResetCallback(0, selected) }
    // Back from a record's detail returns to the list instead of leaving the page.
    BackHandler { if (selected.intValue >= 0) toList.invoke() else onBack() }
    Scaffold(topBar = { DialogContent(onBack, context, records).invoke(currentComposer, 0) }) { padding ->
        val list = records.value
        val index = selected.intValue
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (index in list.indices) {
                N2.ComposeSupport.renderRecordList(list, index, { i: Int -> selected.intValue = i }, { toList.invoke() })
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    items(list.size) { i -> ItemContentLambda(list, records, selected, 0).invoke(this, i) }
                }
            }
        }
    }
}

/** An AI debug record's row: its screenshot (as a thumbnail), the function, when and how long, the error. */
@Composable
internal fun AiRecordRow(item: Any?, onClick: () -> Unit) {
    val record = item as AiDebugRecord
    val context = LocalContext.current
    // Keyed on the record, so a row reused for another record drops the old thumbnail.
    val shot = remember(record.id) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(record.id) { loadBitmap(context, record, shot) }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        shot.value?.let { Image(it.asImageBitmap(), null, Modifier.size(56.dp), contentScale = ContentScale.Fit) }
        Column(Modifier.weight(1f)) {
            Text(record.function, style = MaterialTheme.typography.bodyLarge)
            Text("${timeOf(record.time)} · ${record.latencyMs} ms", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            record.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        }
    }
    HorizontalDivider()
}

/**
 * An AI debug record's detail (ComposeSupport.renderRecordList): back to the list, 上一页 / 下一页 through [records], the
 * screenshot, the request and the response, and the record's raw JSON with its copy.
 */
@Composable
internal fun AiRecordDetail(records: List<*>, index: Int, onSelect: (Int) -> Unit, onBack: () -> Unit) {
    val record = records[index] as AiDebugRecord
    val context = LocalContext.current
    val shot = remember(record.id) { mutableStateOf<Bitmap?>(null) }
    val raw = remember(record.id) { mutableStateOf<String?>(null) }
    LaunchedEffect(record.id) {
        loadBitmap(context, record, shot)
        // The file is read off the main thread, and raw stays null when record.json is missing.
        raw.value = withContext(Dispatchers.IO) {
            java.io.File(DebugRecordDirs.aiDebugDir(context, record.id), "record.json").takeIf { it.isFile }?.readText()
        }
    }
    // The pretty-printed record is used wherever the raw file is missing.
    val displayed = remember(record) { prettyJson.encodeToString(AiDebugRecord.serializer(), record) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            IconButton(onClick = onBack, content = titleSlot(0x41490001, DebugPageSlots.backToListIcon))
            Spacer(Modifier.weight(1f))
            // Both buttons are disabled at their ends, so onSelect only ever receives an index
            // within records.
            TextButton(onClick = { onSelect(index - 1) }, enabled = index > 0, content = uncheckedCast(DebugPageSlots.prevPageButton))
            TextButton(onClick = { onSelect(index + 1) }, enabled = index < records.size - 1, content = uncheckedCast(DebugPageSlots.nextPageButton))
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                shot.value?.let {
                    Image(it.asImageBitmap(), "截图", Modifier.fillMaxWidth().heightIn(max = 320.dp), contentScale = ContentScale.Fit)
                }
            }
            item {
                Text(record.function, style = MaterialTheme.typography.titleMedium)
                Text("${timeOf(record.time)} · ${record.latencyMs} ms", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                record.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
            }
            item { Text("请求", style = MaterialTheme.typography.labelLarge) }
            item { JsonText(record.request) }
            item { Text("响应", style = MaterialTheme.typography.labelLarge) }
            item { JsonText(record.response) }
            item { RawJsonLambda(record.time, raw, context, displayed).invoke(this) }
            // The file on disk is preferred; the re-encoded record stands in until the file loads,
            // or for good if it is absent.
            item { JsonText(raw.value ?: displayed) }
        }
    }
}

private val prettyJson = Json { prettyPrint = true }

/**
 * 识别区配置: the players (2/3/4), the game and its profile choose a layout (RegionLayouts.layoutFor), whose zones the
 * preview draws in the detector's colours; the zones are not edited here. It starts at the counting's setup.
 */
@Composable
fun RecognitionRegionsPage(onBack: () -> Unit) {
    val context = LocalContext.current
    // This is a snapshot, so later changes to the counting's setup are not followed here.
    val setup = remember { CardCounter.stateRef.value }
    // Player counts 2–4 map to entries 0–2 and come back through ordinal + 2 below: 3 → entry 1 →
    // 3. Counts outside that range are clamped, e.g. 5 becomes 4 players.
    val players = remember { mutableStateOf(PlayerCount.entries[(setup.playerCount - 2).coerceIn(0, 2)]) }
    // Game types with ordinal 4 or more start at DouDiZhu.
    val game = remember { mutableStateOf(setup.gameType.takeIf { it.ordinal < 4 } ?: GameType.DouDiZhu) }
    val presets = GameMode.typesFor(game.value)
    val preset = remember { mutableStateOf(setup.recognitionClientProfile) }
    // A profile the chosen game lacks falls back to the game's first profile, so presets must not
    // be empty. Writing state here causes one more recomposition.
    if (preset.value !in presets) preset.value = presets.first()
    val layout = RegionLayouts.layoutFor(preset.value, players.value.ordinal + 2, game.value)
    val previewImage = remember { mutableStateOf<ImageBitmap?>(null) }
    val metrics = context.resources.displayMetrics
    BackHandler(onBack = onBack)
    Scaffold(topBar = { GameScreenContent(2, onBack, true)() }) { padding ->
        RecognitionSettingsContent(metrics.widthPixels, metrics.heightPixels, layout, preset, players, game, presets, previewImage, padding)
    }
}
