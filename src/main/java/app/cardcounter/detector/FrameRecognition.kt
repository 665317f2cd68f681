/*
 * Bundles one frame's recognized card lists, play counts and vertical positions. Every field
 * defaults to an empty list, zero or -1f, so FrameRecognition() can be built with no arguments.
 */
package app.cardcounter.detector

import app.cards.model.Card

data class FrameRecognition(
    val playZoneCards: List<Card> = emptyList(),
    val myHandCards: List<Card> = emptyList(),
    val opp1PlayCount: Int = 0,
    val opp2PlayCount: Int = 0,
    val opp3PlayCount: Int = 0,
    val mePlayCards: List<Card> = emptyList(),
    val opp1PlayCards: List<Card> = emptyList(),
    val opp2PlayCards: List<Card> = emptyList(),
    val opp3PlayCards: List<Card> = emptyList(),
    val playZoneMinTopNormY: Float = -1f,
    val mePlayStripTopNormY: Float = -1f,
    val playZoneDetsAboveMePlayTop: Int = 0
)
