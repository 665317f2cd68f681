/*
 * Maps an integer slot index to one piece of composable dialog content: a text label, a divider, a
 * fixed-height spacer, a white contact card or a clickable footer line. The companion holds one
 * shared instance per index. Each instance is passed around as a three-argument function that the
 * composition runtime calls with a composer and change flags. invoke first checks whether the call
 * can be skipped, then branches on index. Each branch draws through the given composer, and the
 * function returns Unit. The footer branch keeps its click handler in the composer's remembered
 * slot, so the handler is rebuilt only when the context changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import app.ui.AndroidLocals as AndroidCompositionLocals_androidKt
import app.invite.ui.ContactUsCardContent

/** 按 [index] 区分的可组合内容槽位：按钮文字、分隔线、间距、信息卡片与备案页脚。 */
class ResultDialogSlots(
    val index: Int
) : (Any?, Any?, Any?) -> Any {
    /**
     * Each name wraps a fixed index from 0 to 17. Only the index decides what invoke draws, so the
     * names at indices 5 and 6 produce identical labels.
     */
    companion object {
        val emptyItemSlot = ResultDialogSlots(0)
        val copyFullButton = ResultDialogSlots(1)
        val metaCopyItem = ResultDialogSlots(2)
        val copyJsonButton = ResultDialogSlots(3)
        val closeButton = ResultDialogSlots(4)
        val clearButton = ResultDialogSlots(5)
        val clearHistoryButton = ResultDialogSlots(6)
        val cancelButton = ResultDialogSlots(7)
        val backToListButton = ResultDialogSlots(8)
        val spacer = ResultDialogSlots(9)
        val debugRecordButton = ResultDialogSlots(10)
        val aiLogButton = ResultDialogSlots(11)
        val exportLogButton = ResultDialogSlots(12)
        val contextItem = ResultDialogSlots(13)
        val icpFooter = ResultDialogSlots(14)
        val spacerLarge = ResultDialogSlots(15)
        val gotItButton = ResultDialogSlots(16)
        val regionConfigButton = ResultDialogSlots(17)
    }

    /**
     * scope is never read; only composer and changedFlags affect the outcome.
     */
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changedFlags: Any?
    ): Any {
        // These casts throw if the caller passes anything else. changedFlags must be a Number.
        val currentComposer = composer as androidx.compose.runtime.Composer
        val changed = (changedFlags as Number).toInt()
        // 参数未变且可跳过时，跳过本次重组
        if ((changed and 0x11) == 16 && currentComposer.skipping) {
            // Returning early without this call would leave the composer's slot position inside
            // this group.
            currentComposer.skipToGroupEnd()
            return Unit
        }
        // Each branch only emits through currentComposer, so adding a slot means adding a branch
        // here and a named instance in the companion.
        when (index) {
            0 -> {
                H.ButtonComposables.Divider(null, 0.0f, 0L, currentComposer, 0, 7)
            }

            1 -> {
                // Most label branches pass the same trailing flags, 6, 0 and 131070, and differ
                // only in the string.
                H.Texts.Text("复制全文参考", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            2 -> {
                // Both locals are cast to material3 types, so the composition must provide
                // Typography and ColorScheme there or the cast throws. The hint is the only label
                // here with a non-default color and style.
                val hintStyle = (currentComposer.consume(H.LocalTypography.local) as androidx.compose.material3.Typography).labelSmall
                H.Texts.Text(
                    "点击 JSON 区域可复制完整 meta（界面展示过长时会截断，避免卡顿）",
                    null, (currentComposer.consume(H.LocalColorScheme.local) as androidx.compose.material3.ColorScheme).hintTextColor, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, hintStyle, currentComposer, 6, 0, 65530
                )
            }

            3 -> {
                H.Texts.Text("复制 JSON", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            4 -> {
                H.Texts.Text("关闭", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            5 -> {
                H.Texts.Text("清空", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            6 -> {
                H.Texts.Text("清空", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            7 -> {
                H.Texts.Text("取消", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            8 -> {
                H.Texts.Text("← 返回记录列表", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            9 -> {
                // The two spacers differ only in height: 10.dp here and 24.dp at index 15.
                s.Spacers.Spacer(
                    currentComposer,
                    Modifier.height(10.dp)
                )
            }

            10 -> {
                H.Texts.Text(
                    "识别调试记录（截图与结果对照）",
                    null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070
                )
            }

            11 -> {
                H.Texts.Text("AI 调试日志（请求/响应/截图）", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            12 -> {
                H.Texts.Text("导出运行时日志", null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            }

            13 -> {
                // The cast to Context throws if the local holds anything else. The context is
                // handed to ContactUsCardContent so the card body can use it.
                val context = currentComposer.consume(AndroidCompositionLocals_androidKt.b) as Context
                val cardModifier = Modifier.fillMaxWidth().padding(
                    horizontal = 16.dp
                )
                val cardColors = H.ButtonsAndCards.cardColors(androidx.compose.ui.graphics.Color.White, currentComposer, 6)
                // The card fills the width with 16.dp horizontal padding, 14.dp rounded corners
                // and a white container. Its body is remembered under a fixed key wrapping
                // ContactUsCardContent(3, context).
                H.ButtonsAndCards.Card(
                    cardModifier,
                    androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
                    cardColors,
                    null,
                    null,
                    S.ComposableLambdas.remember(-70781244, ContactUsCardContent(3, context), currentComposer),
                    currentComposer,
                    196614,
                    24
                )
            }

            14 -> {
                val context = currentComposer.consume(AndroidCompositionLocals_androidKt.b) as Context
                val footerStyle = (currentComposer.consume(H.LocalTypography.local) as androidx.compose.material3.Typography).bodySmall
                // This is a fixed literal color, so the footer ignores the theme's color scheme.
                val footerColor = d0.Colors.fromArgb(4289374890L)
                val fillWidth: Modifier = Modifier.fillMaxWidth()
                // 以 context 为键缓存点击回调
                currentComposer.startReplaceGroup(-1450711514)
                val contextChanged = currentComposer.changedInstance(context)
                var remembered = currentComposer.rememberedValue()
                // A new IcpLinkAction is built on first composition, when the slot is Empty, or
                // when a different context instance arrives. Otherwise the same instance is
                // reused, so clickable receives a stable callback.
                if (contextChanged || remembered === androidx.compose.runtime.Composer.Empty) {
                    remembered = IcpLinkAction(context, 1)
                    currentComposer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onIcpClick = remembered as () -> Unit
                currentComposer.endReplaceGroup()
                H.Texts.Text(
                    "粤ICP备00000000号-1",
                    fillWidth.clickable(onClick = onIcpClick).padding(
                        horizontal = 20.dp, vertical = 6.dp
                    ),
                    footerColor, 0L, null, null, null, 0L, null, androidx.compose.ui.text.style.TextAlign.Center,
                    0L, 0, false, 0, 0, null, footerStyle, currentComposer, 390, 0, 65016
                )
            }

            15 -> {
                s.Spacers.Spacer(
                    currentComposer,
                    Modifier.height(24.dp)
                )
            }

            16 -> {
                H.Texts.Text(
                    "知道了",
                    null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070
                )
            }

            else -> {
                // Reached for index 17 and for any index outside 0 to 16, including negative
                // values.
                H.Texts.Text(
                    "识别区配置（先选人数，再按玩法与清单标定 · 支持四人）",
                    null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131070
                )
            }
        }
        // The Any return type is satisfied with Unit on both this path and the skip path.
        return Unit
    }
}
