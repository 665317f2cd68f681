/*
 * Pairs a card with a center point as one immutable value.
 */
package app.cardcounter.detector

import android.graphics.PointF
import app.cards.model.Card

internal data class BottomCandidate(
    val card: Card,
    val center: PointF
)
