// The screen zones a detected card is assigned to: my hand, my play strip and the opponents' play strips.
package app.cardcounter.detector

/**
 * Ordinals run 0 to 4. ME_HAND is the only hand zone; the rest are play strips.
 */
enum class PlayerRegion { ME_HAND, ME_PLAY, OPPONENT1_PLAY, OPPONENT2_PLAY, OPPONENT3_PLAY }

/** The zone a [Ranked] score is kept for. */
typealias LabelKind = PlayerRegion
