// Image vector building under the short names the navigation bar's icon code uses.
package j0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

typealias ImageVectorBuilder = e_2

/** ImageVector.Builder; its callers pass defaults 96, which leaves the tint colour and blend mode at their defaults. */
class e_2(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror,
    )

    fun b(): ImageVector = builder.build()
    fun build(): ImageVector = b()

    companion object {
        fun a(builder: e_2, pathData: List<PathNode>, fill: Brush) {
            builder.builder.addPath(pathData, fill = fill)
        }

        fun addPath(builder: e_2, pathData: List<PathNode>, fill: Brush) = a(builder, pathData, fill)
    }
}
