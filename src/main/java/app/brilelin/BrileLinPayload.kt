// The AI coach's latest advice as the overlay draws it: the request's status and the advised cards.
package app.brilelin

/**
 * Both fields default to empty, so a payload built with no arguments shows no status and no cards.
 */
data class BrileLinPayload(
    val status: String = "",
    val cards: String = "",
)
