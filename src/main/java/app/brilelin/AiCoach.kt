// The capture service's AI coach: the counting-state version it last advised on; reset drops its advice from the overlay.
package app.brilelin

import app.game.ui.CardCounter

class AiCoach {
    @Volatile
    var lastStateVersion = 0L

    fun reset() {
        CardCounter.rulesCopy.value = BrileLinPayload()
    }
}
