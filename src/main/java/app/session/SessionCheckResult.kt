// What check_session_valid tells of this device's session: Valid (CaptchaDefault), Invalid(reason) or NetworkError(message).
package app.session

sealed class SessionCheckResult {
    typealias Valid = CaptchaDefault
    typealias Invalid = app.session.Invalid
    typealias NetworkError = app.session.NetworkError
}

typealias CaptchaBase = SessionCheckResult
typealias InvalidState = Invalid
typealias NetworkErrorState = NetworkError
