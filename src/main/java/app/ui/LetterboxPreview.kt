/*
 * Shows the letterbox bitmap from bitmapState inside a lazy list item, with a button that reruns
 * the TFLite detector on that image through LetterboxRerunAction. When bitmapState is null, only
 * an error text is drawn. rulesEnabled works here as a busy flag: while it is true, the button is
 * disabled and a spinner is shown. The remaining states are handed to the rerun action, and this
 * class only reads bitmapState and rulesEnabled.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.cardcounter.detector.CardDetector
import app.letterbox.LetterboxRerunAction
import kotlinx.coroutines.CoroutineScope

/**
 * The instance keeps no state of its own; every field is a state holder or a collaborator owned by
 * the caller.
 */
class LetterboxPreview(
    val bitmapState: MutableState<Bitmap?>,
    val selectionState: MutableState<Any?>,
    val countState: MutableState<Any?>,
    val detector: CardDetector,
    val scope: CoroutineScope,
    val context: android.content.Context,
    val detectionState: MutableState<Any?>,
    val tagState: MutableState<Any?>,
    val rulesEnabled: MutableState<Boolean>,
    val resultState: MutableState<Any?>,
    val labelState: MutableState<Boolean>,
) {
    @Composable fun LazyItemScope.invoke() {
        // Reading bitmapState.value here makes the item recompose when the bitmap is loaded or
        // cleared, and copying it into lb lets it be smart-cast to non-null below.
        val lb = bitmapState.value
        if (lb != null) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Fit inside a full-width box 280 dp tall shows the whole square letterbox without
                // cropping.
                Image(
                    bitmap = lb.asImageBitmap(),
                    contentDescription = "letterbox",
                    modifier = Modifier.fillMaxWidth().height(280.dp),
                    contentScale = ContentScale.Fit,
                )
                Text(
                    "在此图上用与记牌相同的流程再跑 TFLite，查看：① 原始 anchor 是否检出 ② 是否被区域/置信度/非牌类滤掉 ③ NMS 前后出牌框。",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The action is rebuilt only when one of these keys changes; a new bitmap
                    // therefore yields a new action, so a rerun always works on the image
                    // currently shown.
                    val onRerun = remember(selectionState, countState, lb, detector, scope, context) {
                        LetterboxRerunAction(lb, detector, scope, selectionState, countState, detectionState, tagState, rulesEnabled, resultState, labelState, context)
                    }
                    // The bitmap check repeats lb != null against the live state, and checking
                    // rulesEnabled blocks a second rerun while one is still running.
                    Button(onClick = onRerun, enabled = bitmapState.value != null && !rulesEnabled.value) {
                        Text("重跑 TFLite")
                    }
                    if (rulesEnabled.value) {
                        CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 3.dp)
                    }
                }
            }
        } else Text("(无 letterbox_832.jpg)", color = MaterialTheme.colorScheme.error)
    }
}
