// The model-debug panel's image (pinch to zoom, drag to pan) and its JSON text.
package app.card.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/** [bitmap] fitted into a 300 dp high box; two fingers zoom it (1× to 8×) and drag it about. */
@Composable
fun DebugBitmapImage(bitmap: Bitmap) {
    // Both states are keyed on the bitmap, so a new bitmap starts again at 1× with no offset.
    var scale by remember(bitmap) { mutableFloatStateOf(1f) }
    var offset by remember(bitmap) { mutableStateOf(Offset.Zero) }
    // clipToBounds comes before the gesture and layer modifiers, so a zoomed image is clipped to
    // the 300 dp box and not drawn over nearby views.
    Image(
        bitmap.asImageBitmap(),
        contentDescription = "模型框图",
        modifier = Modifier.fillMaxWidth().height(300.dp).clipToBounds()
            .pointerInput(bitmap) {
                // The pan and zoom of each gesture event apply at once. Example: zoom 1.5 at scale
                // 6 gives 9, which is held at 8.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 8f)
                    // Back at 1× the offset snaps to zero, so an unzoomed image is always centred.
                    // While zoomed, the pan is added with no bound.
                    offset = if (scale == 1f) Offset.Zero else offset + pan
                }
            }
            .graphicsLayer {
                // The layer scales about its centre, the default transform origin, and then moves
                // by the offset in pixels.
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            },
        contentScale = ContentScale.Fit,
    )
}

/** The JSON in a monospace, selectable text that scrolls within 240 dp; nothing while there is none. */
@Composable
fun JsonText(json: String?) {
    // Null, empty and whitespace-only text all draw nothing.
    if (json.isNullOrBlank()) return
    // heightIn caps only the height, so short JSON stays short. Longer JSON scrolls inside the 240
    // dp.
    SelectionContainer(Modifier.fillMaxWidth().heightIn(max = 240.dp).verticalScroll(rememberScrollState())) {
        Text(json, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
    }
}
