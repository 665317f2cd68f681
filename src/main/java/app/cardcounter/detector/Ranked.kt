/*
 * Holds a label with a ratio and a score as one value.
 */
package app.cardcounter.detector

data class Ranked(val label: LabelKind, val ratio: Float, val score: Float)
