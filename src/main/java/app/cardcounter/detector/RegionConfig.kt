package app.cardcounter.detector

/** 五个检测区域，全部为归一化矩形 */
data class RegionConfig(
    val meHand: NormalizedRect,
    val mePlay: NormalizedRect,
    val opp1Play: NormalizedRect,
    val opp2Play: NormalizedRect,
    val opp3Play: NormalizedRect,
)
