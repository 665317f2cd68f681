// The app-wide counting state: cards left, each seat's last counted cards and the published overlay state.
package app.game.ui

import app.cards.model.Card
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

object CardCounter {
    /** Guards remaining and the writes to stateRef. */
    val lock = Any()

    @Volatile
    var remaining: Map<Card, Int> = emptyMap()
    val history = ConcurrentHashMap<Seat, Map<Card, Int>>()

    /** Until this elapsedRealtime, seen cards are only recorded, not subtracted. */
    @Volatile
    var holdUntil = 0L
    val stateRef = MutableStateFlow(OverlayState())
}
