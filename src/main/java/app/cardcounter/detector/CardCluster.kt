/*
 * Holds grouped detections with a bounding rectangle and three points as one value.
 */
package app.cardcounter.detector

import android.graphics.PointF

internal data class CardCluster(
    val items: List<DetectedCard>,
    val rect: PixelRect,
    val center: PointF,
    val topLeft: PointF,
    val topRight: PointF
)
