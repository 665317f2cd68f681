/*
 * Pairs whether a usage is allowed with an explanatory message.
 */
package app.payment

data class UsageResult(
    val allowed: Boolean,
    val message: String
)
