/*
 * Renders a model-inference debug panel from shared mutable states. An error message takes
 * priority over the annotated bitmap, and the structured JSON block with its button appears only
 * when a bitmap is present. The panel reads errorState, bitmapState and jsonState during
 * composition, so Compose recomposes it when any of them changes. Any mode other than 0 builds a
 * second instance with mode 0 and invokes it inside a Surface, so the panel layout exists in one
 * branch only. The footer button is always shown and is given dialogState and bitmapState through
 * StatePairAction.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.StatePairAction
import app.card.ui.DebugBitmapImage
import app.card.ui.JsonText

/**
 * 模型推理调试面板。[mode] 0：面板内容；其他：以大圆角 Surface 包裹面板内容。
 */
class DebugPanelLambda(
    val errorState: MutableState<String?>,
    val bitmapState: MutableState<Bitmap?>,
    val context: Context,
    val jsonState: MutableState<String?>,
    val dialogState: MutableState<Boolean>,
    val mode: Int,
) {
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // The column fills the available width and is capped at 620 dp tall; no scroll
                // modifier is applied here.
                Column(
                    modifier = Modifier.padding(16.dp).fillMaxWidth().heightIn(max = 620.dp),
                ) {
                    Text("模型推理调试", style = MaterialTheme.typography.titleMedium)
                    Text(
                        "图例：半透明彩色框=校准区；红/橙=出牌区内被丢弃的 anchor；青=NMS 前出牌链；绿粗=NMS 后（同点数合并前）。JSON 为解析摘要，非原始 float 张量。",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        "图片区：双指捏合放大/缩小，拖动平移查看细节。",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The error branch wins even when a bitmap is also set, which hides the image
                    // while an error is shown. With neither value set, only the legends, spacers
                    // and footer button appear.
                    if (errorState.value != null) {
                        Text(
                            errorState.value!!,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    } else if (bitmapState.value != null) {
                        DebugBitmapImage(bitmapState.value!!)
                        Spacer(Modifier.height(8.dp))
                        Text("结构化 JSON", style = MaterialTheme.typography.labelLarge)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The action is rebuilt only when context changes, so it keeps the
                            // jsonState captured at first composition. The 2 is passed to
                            // ContextStateAction as given.
                            val onClick = remember(context) { ContextStateAction(context, jsonState, 2) }
                            val json = jsonState.value
                            Button(
                                onClick = onClick,
                                enabled = !json.isNullOrBlank(),
                                content = ResultButtonContents.structuredJsonButton,
                            )
                        }
                        JsonText(jsonState.value)
                    }
                    Spacer(Modifier.height(12.dp))
                    // remember has no keys, so this action keeps the dialogState and bitmapState
                    // captured on first composition for the life of this call site.
                    val onClick = remember { StatePairAction(dialogState, bitmapState, 3) }
                    Button(
                        onClick = onClick,
                        modifier = Modifier.align(Alignment.End),
                        content = ResultButtonContents.debugFooterButton,
                    )
                }
            }
            else -> {
                Surface(shape = MaterialTheme.shapes.large) {
                    // The states are passed by reference, so the wrapped mode-0 instance reads and
                    // writes the same values as this one.
                    DebugPanelLambda(errorState, bitmapState, context, jsonState, dialogState, 0).invoke()
                }
            }
        }
    }
}
