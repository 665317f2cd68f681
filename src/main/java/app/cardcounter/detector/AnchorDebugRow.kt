package app.cardcounter.detector

/** 锚点调试：记录每个锚点的来源信息。 */
data class AnchorDebugRow(
    val anchorIndex: Int,
    val bbox: BBox832,
    val maxConfidence: Float,
    val classIndex: Int,
    val classLabel: String,
    val region: String,
    val confidenceThresholdApplied: Float,
    val stage: String,
)
