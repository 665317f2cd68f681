// What InAppWebContent draws: the 记牌 tab's game-setup list (NATIVE) or the in-app help pages (WEB).
package app.ui

/**
 * There are only two values, so a when that covers both branches needs no else.
 */
enum class AuthMode { NATIVE, WEB }
