package app.cardcounter.detector

/** 五个检测区域，全部为归一化矩形 */
data class RegionConfig(
    val meHand: NormalizedRect,
    val mePlay: NormalizedRect,
    val opp1Play: NormalizedRect,
    val opp2Play: NormalizedRect,
    val opp3Play: NormalizedRect,
) {
    /** The zones under the names the region preview draws them by. */
    val handRegion: NormalizedRect get() = meHand
    val playedRegion: NormalizedRect get() = mePlay
    val firstOpponentRegion: NormalizedRect get() = opp1Play
    val secondOpponentRegion: NormalizedRect get() = opp2Play
    val thirdOpponentRegion: NormalizedRect get() = opp3Play
}

/** A zone is set when it is wide and tall enough to hold cards ([RegionPresets.isValidRect]); a layout's unused zone is not. */
fun isRegionSet(rect: NormalizedRect): Boolean = with(RegionPresets) { rect.isValidRect() }
