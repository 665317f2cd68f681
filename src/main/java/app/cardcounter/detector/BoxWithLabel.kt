package app.cardcounter.detector

/** 带标签的检测框 */
data class BoxWithLabel(
    val bbox: BBox832,
    val label: String,
    val confidence: Float,
)
