package app.game.ui

import android.os.SystemClock
import android.util.Log
import app.game.ui.CardCounter.history
import app.game.ui.CardCounter.holdUntil
import app.game.ui.CardCounter.lock
import app.game.ui.CardCounter.remaining
import app.game.ui.CardCounter.stateRef
import app.cards.model.Card
import kotlinx.coroutines.flow.update
import kotlin.math.min

/**
 * Updates CardCounter state with the latest cards seen in a zone.
 * Seen cards are subtracted from the remaining counts, never below zero.
 */
class ZoneCardsUpdater : Function3<Seat, Map<Card, Int>, Boolean, Unit> {
    override fun invoke(z: Seat, c: Map<Card, Int>, isActive: Boolean) {
            if (z == Seat.Me) {
                history[z] = c
                return
            }
            // 保持窗口内不扣减，补回时也无牌可补
            if (SystemClock.elapsedRealtime() < holdUntil) {
                history[z] = emptyMap()
                return
            }
            synchronized(lock) {
                val prev = history[z] ?: emptyMap()
                var base = remaining
                val taken = HashMap<Card, Int>()
                // While the zone is still active, its last recorded cards are put back first, so a
                // re-read replaces the old read instead of being subtracted twice. Example:
                // remaining A=2, previous A=1, new A=1 leaves A=2.
                if (isActive) {
                    // 将该区上一次记录的牌补回剩余
                    for ((card, cnt) in prev) base = base + (card to ((base[card] ?: 0) + cnt))
                }
                for ((card, cnt) in c) {
                    val have = base[card] ?: 0
                    // Clamped to what is left, so a count never drops below zero and extra seen
                    // cards are ignored.
                    val use = min(cnt, have)
                    if (use > 0) {
                        base = base + (card to (have - use))
                        taken[card] = use
                    }
                }
                remaining = base
                val tot = base.values.sum()
                val counts = base
                stateRef.update { it.copy(remainingTotal = tot, remainingCounts = counts) }
                // What was subtracted is stored, so the next active update of this zone restores
                // exactly these cards.
                history[z] = taken
                Log.d(
                    "ZoneCardsUpdater",
                    "zone=$z cards=${c.entries.joinToString { "${it.key}x${it.value}" }} remaining=$tot",
                )
            }
    }
}
