// The login state under the name the capture loop reads it by: the one holder, CaptchaCoroutines.
package app.auth

import app.session.CaptchaCoroutines

object UserSession {
    val authState get() = CaptchaCoroutines.stateFlow
}
