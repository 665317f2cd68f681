// The view model and the recognition profile under the names the profile list calls them.
package app.game.ui

/**
 * These are aliases only. Each name is the same type as its target.
 */
typealias CounterController = GameViewModel
typealias GameOption = app.cards.model.RecognitionProfile
