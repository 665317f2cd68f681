// The login state (Idle = still checking, Success = logged out, LoggedIn) and its one holder, AuthStateHolder.flow.
package app.session

sealed interface AuthState {
    /** 正在恢复登录态 */
    data object Idle : AuthState

    /** 未登录 */
    data object Success : AuthState

    typealias Guest = Success
    typealias LoggedIn = app.session.LoggedIn

    /**
     * value is a shortcut to AuthStateHolder.flow; a write reaches every collector of
     * AuthStateHolder.stateFlow.
     */
    companion object {
        /** The current state, read and written through [AuthStateHolder.flow]. */
        var value: AuthState
            get() = AuthStateHolder.flow.value
            set(state) {
                AuthStateHolder.flow.value = state
            }
    }
}

/**
 * Another name for the logged-out state, not for a successful login.
 */
typealias AuthStateSuccess = AuthState.Success
typealias LoggedInState = LoggedIn
/** The account card's names for the same states: still checking, and logged out. */
typealias CheckingState = AuthState.Idle
typealias LoggedOutState = AuthState.Success
