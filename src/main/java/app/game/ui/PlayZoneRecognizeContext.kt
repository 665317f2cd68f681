package app.game.ui

import app.cards.model.Card

/** 各牌区识别与上下文数据。 */
data class PlayZoneRecognizeContext(
    val myHandCount: Int,
    val opp1PlayCount: Int,
    val opp2PlayCount: Int,
    val opp3PlayCount: Int,
    val mePlayCount: Int,
    val playZoneMinTopNormY: Float,
    val mePlayStripTopNormY: Float,
    val playZoneDetsAboveMePlayTop: Int,
    val mePlayCards: List<Card>,
    val opp1PlayCards: List<Card>,
    val opp2PlayCards: List<Card>,
    val opp3PlayCards: List<Card>,
)
