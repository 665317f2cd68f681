// The login state under the name the capture start reads it by: the one holder, AuthStateHolder.
package app.session

/**
 * Holds no state of its own; sessionState always reads through to AuthStateHolder.stateFlow.
 */
object CaptureCoroutines {
    val sessionState get() = AuthStateHolder.stateFlow
}
