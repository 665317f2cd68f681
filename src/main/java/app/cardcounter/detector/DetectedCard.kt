/*
 * Holds one detection: its pixel rectangle, card label and confidence score.
 */
package app.cardcounter.detector

import app.cards.model.Card

data class DetectedCard(
    val rect: PixelRect,
    val card: Card,
    val conf: Float
)
