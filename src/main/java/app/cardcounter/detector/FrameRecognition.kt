package app.cardcounter.detector

/**
 * The defaults describe an empty frame. A value of -1 marks the normalized Y fields as unset.
 */
data class FrameRecognition(
    val playZoneCards: List<DetectedCard> = emptyList(),
    val myHandCards: List<DetectedCard> = emptyList(),
    val opp1PlayCount: Int = 0,
    val opp2PlayCount: Int = 0,
    val opp3PlayCount: Int = 0,
    val mePlayCards: List<DetectedCard> = emptyList(),
    val opp1PlayCards: List<DetectedCard> = emptyList(),
    val opp2PlayCards: List<DetectedCard> = emptyList(),
    val opp3PlayCards: List<DetectedCard> = emptyList(),
    val playZoneMinTopNormY: Float = -1f,
    val mePlayStripTopNormY: Float = -1f,
    val playZoneDetsAboveMePlayTop: Int = 0
)
