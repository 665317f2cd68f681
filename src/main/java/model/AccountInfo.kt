// The account the 设置 list shows: the login state.
package model

/**
 * AccountInfo is an alias, not a copy: it is the same type as AuthState.
 */
typealias AccountInfo = app.session.AuthState
