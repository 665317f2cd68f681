// The recognition record page's pieces (LazyListContent's items and the slots they show), the model-debug panel's buttons,
// the records list's and the AI debug log's top-bar actions, and the names the record screens give these.
package app.ui

import androidx.compose.runtime.internal.composableLambdaInstance
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.capture2.CaptureStartTask
import app.card.ui.ComposeUiUtils
import app.cardcounter.CommandAction
import app.invite.ui.TopBarSlots
import app.recognizer.RecognizerInit
import kotlinx.coroutines.CoroutineScope

/** The fixed items of the record page, in its order. */
internal object ListSlots {
    /** 顺序与列表一致：上一条 = 较新，下一条 = 较旧 */
    val pairRowDivider: @Composable LazyItemScope.() -> Unit = slot(0x52530001, ContentSlot.ORDER_NOTE)

    /** 1. 送模型前截图 */
    val rankSectionHeader: @Composable LazyItemScope.() -> Unit = slot(0x52530002, ContentSlot.STEP1_SCREENSHOT_NOTE)
    val rankSectionDivider: @Composable LazyItemScope.() -> Unit = slot(0x52530003, ContentSlot.DIVIDER)

    /** 2. 送模型后 letterbox 640×640 */
    val replaySectionHeader: @Composable LazyItemScope.() -> Unit = slot(0x52530004, ContentSlot.STEP2_LETTERBOX_NOTE)
    val replaySectionDivider: @Composable LazyItemScope.() -> Unit = slot(0x52530005, ContentSlot.DIVIDER_2)

    /** 点击下面文字可复制对应内容；或点「一键复制」… */
    val titleSectionSpacer: @Composable LazyItemScope.() -> Unit = slot(0x52530006, ContentSlot.COPY_HINT_NOTE)

    /** 3. 识别结果（通俗说明） */
    val titleSectionHeader: @Composable LazyItemScope.() -> Unit = slot(0x52530007, ContentSlot.STEP3_RESULT_NOTE)
    /**
     * This slot draws ResultDialogSlots.spacer, not a header.
     */
    val timeoutSectionHeader: @Composable LazyItemScope.() -> Unit = slot(0x52530008, ResultDialogSlots.spacer)

    /** 点击 JSON 区域可复制完整 meta… */
    val inviteSectionHeader: @Composable LazyItemScope.() -> Unit = slot(0x52530009, ResultDialogSlots.metaCopyItem)

    /** 上一条 / 下一条 */
    val firstOptionLabel: @Composable RowScope.() -> Unit = slot(0x5253000A, ContentSlot.PREV_ITEM)
    val secondOptionLabel: @Composable RowScope.() -> Unit = slot(0x5253000B, ContentSlot.NEXT_ITEM)
}

/** ← 返回记录列表, the record page's first item (TopBarSlots kind 2). */
object ListComposables {
    val fullWidthButton: @Composable RowScope.() -> Unit = slot(0x5253000C, ResultDialogSlots.backToListButton)
}

/** The accent action of a centred top bar (TopBarSlots kind 1): 新一局. */
object CenterTopBarComposables {
    val action: @Composable RowScope.() -> Unit = slot(0x5253000D, ContentSlot.NEW_ROUND)
}

/** The model-debug panel's buttons and the raw JSON's copy button. */
internal object ResultButtonContents {
    /** 复制 JSON */
    val structuredJsonButton: @Composable RowScope.() -> Unit = slot(0x5253000E, ResultDialogSlots.copyJsonButton)

    /** 关闭 */
    val debugFooterButton: @Composable RowScope.() -> Unit = slot(0x5253000F, ResultDialogSlots.closeButton)

    /** 复制 JSON */
    val rawJsonButton: @Composable RowScope.() -> Unit = slot(0x52530010, ResultDialogSlots.copyJsonButton)
}

/** The records list's top bar title and the clear confirmation's button (DialogContent kinds 3 and 4). */
object ComposeDefaults {
    /** 识别调试记录 */
    @JvmField
    val dialogTitle: Any = composableLambdaInstance(0x52530011, true, SharedSlotContent.debugRecordDialog)

    /** 清空 */
    @JvmField
    val buttonContent: Any = composableLambdaInstance(0x52530012, true, ResultDialogSlots.clearButton)
}

/**
 * Keys here run from 0x52530001 to 0x52530014 and are all distinct, so a new slot takes an unused
 * one. The cast is unchecked, so a wrong scope type fails only when the slot is drawn.
 */
private fun <T> slot(key: Int, block: Any): T = uncheckedCast(composableLambdaInstance(key, true, block))

/**
 * A list page's top-bar actions: kind 1 the AI debug log's 清空 ([first] the context, [second] its records' state, cleared
 * with the files); any other kind the records list's 清空 ([first] the confirmation's state, opened by it).
 */
class TopBarActions(private val first: Any, private val kind: Int, private val second: MutableState<*>) : (Any?, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        // The draw is skipped only when changed masked with 0x11 is exactly 16 and the composer is
        // skipping; any other value draws.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.renderContent {
            if (kind == 1) {
                // Remembered on first and second, so one ClaimResult serves until either changes;
                // for kind 1, first must be a Context or the cast throws.
                val onClear = remember(first, second) { ClaimResult(first as Context, second, 0) }
                TextButton(onClick = onClear, content = uncheckedCast<@Composable RowScope.() -> Unit>(DebugPageSlots.clearButton))
            } else {
                // The cast checks only for MutableState; the Boolean type argument goes unchecked.
                val confirmation = first as MutableState<Boolean>
                // A tap sets the confirmation to true, and the lambda is kept while the same
                // confirmation state is passed.
                TopBarSlots(0, remember(confirmation) { { confirmation.value = true } }).Content()
            }
        }
    }
}

/** 复制 模型调试 JSON (DebugPanelLambda): ClaimResult's copy of the JSON. */
typealias ContextStateAction = ClaimResult

/** The record page's setup: the recorded frame's ReplayMeta. */
typealias ResultScreenState = ReplayMeta

/**
 * The record page's items (ResultContentLambda): LazyListContent with the page's values, [requestId] the record's id,
 * [selectedIndex] its place in [items] (the records' ids, newest first), the states as the page keeps them: the frame, the
 * letterbox, the meta JSON, the model run's error, JSON, progress, framed image and end; [rawJson] the plain explanation,
 * [displayedJson] the meta as shown, [mediaType] the record's time.
 */
fun ResultItemsLambda(
    selectedIndex: Int,
    requestId: Long,
    requestState: MutableState<*>,
    sessionState: MutableState<*>,
    replayState: MutableState<*>,
    resultState: MutableState<*>,
    previewState: MutableState<*>,
    statusState: MutableState<*>,
    jsonState: MutableState<*>,
    deviceIdState: MutableState<*>,
    screenState: ResultScreenState,
    scope: CoroutineScope,
    context: Context,
    hostContext: Context,
    mediaType: String,
    rawJson: String,
    displayedJson: String,
    items: List<*>,
    onAction: () -> Unit,
    onSelect: (Int) -> Unit,
    enabled: Boolean,
    expanded: Boolean,
): LazyListScope.() -> Unit {
    // Arguments follow LazyListContent's order, not this function's, and each state is cast
    // unchecked to the type it expects.
    val content = LazyListContent(
        onAction, displayedJson, uncheckedCast(items), enabled, onSelect, expanded, selectedIndex, rawJson, mediaType,
        screenState, scope, hostContext, requestId,
        uncheckedCast(requestState), uncheckedCast(sessionState), uncheckedCast(replayState), context,
        uncheckedCast(resultState), uncheckedCast(previewState), uncheckedCast(statusState), uncheckedCast(jsonState),
        uncheckedCast(deviceIdState),
    )
    // Every list build from the returned block reuses this one content, with the values captured
    // here.
    return { content.invoke(this) }
}

/** 上一条 ([position] 0) / 下一条: StepAction over the records' ids, [onSelect] given the id to open. */
fun OptionToggle(enabled: Boolean, onSelect: (Int) -> Unit, items: List<Any>, index: Int, position: Int): () -> Unit {
    // One StepAction is made per call, and every tap of the returned lambda invokes that same
    // instance.
    val step = StepAction(enabled, onSelect, items, index, position)
    return { step.invoke() }
}

/** Item 1: the frame sent to the model (ButtonContentLambda slot 3 over its state). */
@Composable
fun RankPickerHolder(state: MutableState<Any>, slot: Int) {
    ButtonContentLambda(state, slot).invoke(null, currentComposer, 0)
}

/**
 * Item 2: the letterbox with 重跑 TFLite (LetterboxPreview), then 查看模型返回与框图 (CaptureStartTask kind 1); both run
 * the model again on the letterbox and end in the model-debug panel.
 */
@Composable
fun LazyItemScope.ReplayMetaHolder(
    letterbox: MutableState<Any>,
    metaJson: MutableState<Any>,
    source: MutableState<Any>,
    meta: ReplayMeta,
    scope: CoroutineScope,
    context: Context,
    error: MutableState<Any>,
    modelJson: MutableState<Any>,
    loading: MutableState<Any>,
    framed: MutableState<Any>,
    done: MutableState<Any>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // LetterboxPreview and CaptureStartTask write the same error, modelJson, loading, framed
        // and done states, so both actions feed one model-debug panel.
        val preview = LetterboxPreview(
            uncheckedCast(letterbox), uncheckedCast(metaJson), uncheckedCast(source), RecognizerInit.initialize(context), scope, context,
            uncheckedCast(error), uncheckedCast(modelJson), uncheckedCast(loading), uncheckedCast(framed), uncheckedCast(done),
        )
        with(preview) { invoke() }
        // Read during composition, so a new letterbox recomposes the button and builds a new
        // onView.
        val bitmap = letterbox.value as Bitmap?
        val onView = remember(bitmap, meta) {
            CaptureStartTask(bitmap, meta, scope, metaJson, source, error, done, loading, framed, modelJson, context)
        }
        // Enabled only when a letterbox exists and no run is in progress; loading is compared with
        // true, so null or any non-Boolean counts as not loading.
        Button(
            onClick = { onView.invoke() },
            modifier = Modifier.fillMaxWidth(),
            enabled = bitmap != null && loading.value != true,
            content = uncheckedCast<@Composable RowScope.() -> Unit>(slot<Any>(0x52530013, ContentSlot.VIEW_MODEL_BUTTON)),
        )
    }
}

/** Item 3: the plain explanation ([text]; tap: 复制 识别说明, the meta's when it is blank) and under it [detail]. */
@Composable
fun TitleItem(text: String, metaJson: MutableState<Any>, context: Context, detail: String) {
    // Remembered on text, context and metaJson, so taps reuse one CommandAction until one of them
    // changes.
    val onCopy = remember(text, context, metaJson) { CommandAction(text, context, metaJson, 5) }
    Column(Modifier.fillMaxWidth().clickable(onClick = onCopy)) {
        // A blank explanation shows (无) rather than an empty line.
        Text(text.ifBlank { "(无)" }, style = MaterialTheme.typography.bodyMedium)
        Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/** 复制全文参考: the whole report (DebugReportBuilder) of record [recordId] to the clipboard. */
@Composable
fun TimeoutItem(recordId: Long, metaJson: MutableState<Any>, context: Context, readable: String) {
    // Keyed on all four inputs, so a changed readable text makes a new DebugReportBuilder.
    val onCopy = remember(recordId, metaJson, context, readable) {
        DebugReportBuilder(recordId, uncheckedCast(metaJson), context, readable)
    }
    Button(onClick = onCopy, modifier = Modifier.fillMaxWidth(), content = uncheckedCast(slot<Any>(0x52530014, ResultDialogSlots.copyFullButton)))
}

/** 原始 JSON's copy: the whole JSON held in [state], else the one shown. */
class RawJsonAction(
    private val requestId: Long,
    private val state: MutableState<String?>,
    private val context: Context,
    private val displayedJson: String,
) : () -> Unit {
    override fun invoke() {
        // A null state falls back to the shown JSON; with state null and displayedJson "{}", "{}"
        // is copied.
        val json = state.value ?: displayedJson
        // Blank JSON copies nothing, and the clipboard keeps its previous content.
        if (json.isNotBlank()) ComposeUiUtils.copyToClipboard(context, "原始 JSON", json)
    }
}

/** The 玩法 menu's items' holder (ButtonContentLambda slots 4 to 7 label them); its labels read it first, as compiled. */
internal object GameTypeMenu {
    @JvmField
    val stableFlag = 0
}
