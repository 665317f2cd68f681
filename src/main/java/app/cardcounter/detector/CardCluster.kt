package app.cardcounter.detector

import android.graphics.PointF

/**
 * A group of detections, stored with its box, center and two top corners.
 */
internal data class CardCluster(
    val items: List<DetectedCard>,
    val rect: RectF2,
    val center: PointF,
    val topLeft: PointF,
    val topRight: PointF
)
