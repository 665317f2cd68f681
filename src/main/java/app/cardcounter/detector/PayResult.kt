// The class-label layout the card model was trained with; CardCodes reads rank-only indices by it.
package app.cardcounter.detector

/**
 * Ordinals 0 to 2 follow declaration order. Reordering the constants changes them.
 */
enum class PayResult { TRAINING_CLASSES_TXT, TRAINING_CLASSES_CSV, SUITED_CLASSES_CSV }
