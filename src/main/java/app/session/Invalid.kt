/*
 * A session check result that carries a text reason for failure.
 */
package app.session

data class Invalid(val reason: String) : SessionCheckResult()
