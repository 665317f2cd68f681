// What the recognition-region preview (RegionPreviewDrawer) draws with: the player counts its layouts are for, each zone's
// outline on the canvas and the zones' colours (the detector's: hand red, my play green, opponents blue, amber, magenta).
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.cardcounter.detector.NormalizedRect

enum class PlayerCount { P2, P3, P4 }

val HandRegionColor = Color.Red
val PlayedRegionColor = Color.Green
val FirstOpponentColor = Color.Blue
val SecondOpponentColor = Color(0xFFFFCC00)
val ThirdOpponentColor = Color.Magenta

/** The canvas without a screenshot: the grey the detector pads its letterbox with. */
val PreviewPlaceholderColor = Color(0xFF777777)

/** Outlines [rect] (fractions of the canvas) in [color], [strokeWidth] px wide with rounded corners. */
fun DrawScope.drawRegionOutline(cornerRadius: CornerRadius, strokeWidth: Float, rect: NormalizedRect, color: Color) {
    drawRoundRect(
        color = color,
        topLeft = Offset(rect.left * size.width, rect.top * size.height),
        size = Size((rect.right - rect.left) * size.width, (rect.bottom - rect.top) * size.height),
        cornerRadius = cornerRadius,
        style = Stroke(width = strokeWidth),
    )
}
