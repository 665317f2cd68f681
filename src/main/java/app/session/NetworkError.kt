/*
 * A session check result that carries a network failure's message text.
 */
package app.session

data class NetworkError(val message: String) : SessionCheckResult()
