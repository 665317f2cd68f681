/*
 * Runs one of two background jobs chosen by an integer mode: mode 0 resets all round tracking in
 * CardCounter and republishes its state, mode 1 deletes the recognition debug folder, and any
 * other mode does nothing. The reset changes CardCounter's shared fields and state under
 * CardCounter.lock, then resets RoundEngine and asks the capture service to reset its round
 * outside the lock.
 */
package app.overlay2

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.cards.model.Card
import app.game.ui.CardCounter
import app.game.ui.RoundEngine
import app.game.ui.ZoneCardsUpdater
import app.game.ui.remainingCards
import app.recognizer.RecognizerInit
import com.talvovo.cardcounter.service.CaptureForegroundService
import java.io.File

class BackgroundTask(
    private val context: Context,
    private val mode: Int
) : Runnable {
    /**
     * Builds a round-reset task (mode 0); the TextView argument is not kept.
     */
    constructor(context: Context, view: TextView) : this(context, 0)

    override fun run() {
        // (ru) 0 — сброс раунда, 1 — удаление отладочных файлов распознавания,
        // (ru) 2 — запись профиля в фоновом потоке, иначе — запись профиля.
        when (mode) {
            0 -> {
                RecognizerInit.initialize(context)
                // Holding the lock keeps other users of CardCounter.lock from seeing a mix of old
                // and new fields.
                synchronized(CardCounter.lock) {
                    val old = CardCounter.stateRef.value
                    CardCounter.paused = true
                    // Counts each card in the full remaining deck for the old game type, player
                    // count and hand size; a card listed four times maps to 4.
                    CardCounter.remaining = remainingCards(old.gameType, old.playerCount, old.initialHandCardCount).groupingBy { it }.eachCount()
                    CardCounter.bidding = true
                    CardCounter.lastHandKey = null
                    CardCounter.sameHandCount = 0
                    CardCounter.lastPlayed = null
                    CardCounter.pendingPlay = false
                    CardCounter.lastPlayKey = null
                    CardCounter.lastPlayCount = 0
                    CardCounter.holdUntil = 0L
                    CardCounter.playedThisRound.clear()
                    CardCounter.history.clear()
                    // A listener already set is kept; ZoneCardsUpdater is installed only when none
                    // exists.
                    if (RoundEngine.listener == null) {
                        RoundEngine.listener = ZoneCardsUpdater()
                    }
                    CardCounter.passDeadline = 0L
                    CardCounter.streak = 0
                    CardCounter.landlordStartTime = 0L
                    CardCounter.discards.clear()
                    CardCounter.roundCount = 0
                    CardCounter.passCount = 0
                    CardCounter.previousPlay = emptyMap()
                    CardCounter.repeatCount = 0
                    CardCounter.seenCards.clear()
                    CardCounter.timedMode = false
                    val counter = old
                    val history = emptyList<Card>()
                    CardCounter.clearCaches()
                    // Copied from the old state, so fields not named here keep their values.
                    CardCounter.stateRef.value =
                        counter.copy(
                            remainingCounts = CardCounter.remaining,
                            lastRecognized = history,
                            remainingTotal = CardCounter.remaining.values.sum(),
                            awaitingInitialHandSubtract = true
                        )
                }
                // Runs after the lock is released, so RoundEngine.reset is not called while
                // CardCounter.lock is held.
                RoundEngine.reset()
                // Any exception from starting the service is swallowed, so the local reset stands
                // even if the service call fails.
                runCatching {
                    context.startService(Intent(context, CaptureForegroundService::class.java).setAction("com.talvovo.cardcounter.action.RESET_ROUND"))
                }
            }
            // Deletion failures are ignored.
            1 -> runCatching {
                File(context.filesDir, "recognition_debug").deleteRecursively()
            }
        }
    }
}
