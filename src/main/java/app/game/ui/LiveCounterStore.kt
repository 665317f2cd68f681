// The counting state that the 记牌 screens follow live: CardCounter's published state, read as remaining counts and the latest play.
package app.game.ui

import app.cards.model.Card
import app.cards.model.GameType
import kotlinx.coroutines.flow.StateFlow

/**
 * The UI reads the counting state only through this object.
 */
object LiveCounterStore {
    /**
     * A custom getter is evaluated on each access, so callers get whatever flow
     * CardCounter.stateRef holds at that moment.
     */
    val state: StateFlow<OverlayState> get() = CardCounter.stateRef
}

/** The cards left while counting runs; empty until the counting publishes any. */
val OverlayState.counts: Map<Card, Int> get() = remainingCounts

/** The cards of the latest recognised play. */
val OverlayState.recentPlays: List<Card> get() = lastRecognized

/** The cards of this setup's deal, each with its count, as the rules registry gives them. */
val CounterState.counts: Map<Card, Int>
    get() = remainingCards(gameType, playerCount, if (gameType == GameType.DouDiZhu) null else initialHandCardCount)
        .groupingBy { it }.eachCount()
