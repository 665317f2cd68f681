// foundation Image and material3 CircularProgressIndicator for Java callers, which pass a composer and packed $changed/$default ints.
package H

import androidx.compose.foundation.Image
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * Runs a composable lambda inside this composer's composition by calling it as (Composer, Int),
 * with 1 as its changed bits.
 */
@Suppress("UNCHECKED_CAST")
private fun Composer.run(content: @Composable () -> Unit) = (content as Function2<Composer, Int, Unit>).invoke(this, 1)

object Images {
    /** [bitmap] fitted by [contentScale] into [modifier]; [filterQuality] as FilterQuality's value. */
    @JvmStatic
    fun Image(
        bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier?, contentScale: ContentScale?, filterQuality: Int,
        composer: Composer, changed: Int, default: Int,
    ) = composer.run {
        // A null modifier falls back to Modifier, and a null scale falls back to ContentScale.Fit.
        Image(bitmap, contentDescription, modifier ?: Modifier, contentScale = contentScale ?: ContentScale.Fit)
    }
}

object ProgressIndicators {
    /** A spinning indicator; bits 3 and 4 of [default] leave the track colour and the stroke cap at their defaults. */
    @JvmStatic
    fun CircularProgressIndicator(modifier: Modifier, color: Color, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer, changed: Int, default: Int) =
        composer.run {
            // [trackColor] is Color's packed 64-bit value, rebuilt through toULong. [strokeWidth]
            // is taken as dp. Bit 3 picks the indeterminate track colour and bit 4 picks the
            // indeterminate cap.
            androidx.compose.material3.CircularProgressIndicator(
                modifier,
                color,
                strokeWidth.dp,
                if (default and 8 != 0) ProgressIndicatorDefaults.circularIndeterminateTrackColor else Color(trackColor.toULong()),
                if (default and 16 != 0) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else StrokeCap.Butt,
            )
        }
}
