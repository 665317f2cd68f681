// The login state under the name the capture loop reads it by: the one holder, AuthStateHolder.
package app.auth

import app.session.AuthStateHolder

object UserSession {
    /**
     * A getter, so each read returns AuthStateHolder's current stateFlow.
     */
    val authState get() = AuthStateHolder.stateFlow
}
