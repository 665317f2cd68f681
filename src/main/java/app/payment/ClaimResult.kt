/*
 * Pairs a claim's success flag with a text message.
 */
package app.payment

data class ClaimResult(
    val success: Boolean,
    val message: String
)
