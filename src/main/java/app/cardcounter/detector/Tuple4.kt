/*
 * Generic immutable four-value holder with structural equality and positional destructuring.
 */
package app.cardcounter.detector

data class Tuple4<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
