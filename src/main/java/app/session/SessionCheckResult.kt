// What check_session_valid tells of this device's session: Valid, Invalid(reason) or NetworkError(message).
package app.session

sealed class SessionCheckResult {
    typealias Valid = app.session.Valid
    typealias Invalid = app.session.Invalid
    typealias NetworkError = app.session.NetworkError
}

/**
 * Second names only: InvalidState and NetworkErrorState are the same types as Invalid and
 * NetworkError.
 */
typealias InvalidState = Invalid
typealias NetworkErrorState = NetworkError
