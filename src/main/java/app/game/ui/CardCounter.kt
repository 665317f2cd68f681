// The app-wide counting state: cards left, each seat's last counted cards and the published overlay state.
package app.game.ui

import android.content.Context
import app.brilelin.BrileLinPayload
import app.cards.model.Card
import app.cards.model.GameType
import app.recognizer.RecognizerInit
import app.cards.model.RecognitionProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

/**
 * This is one process-wide object. Its round fields below are reset only by startGame.
 */
object CardCounter {
    /** Guards remaining and the writes to stateRef. */
    val lock = Any()

    /**
     * remaining is always replaced with a new map under lock, never mutated in place. Volatile
     * readers therefore see a whole map.
     */
    @Volatile
    var remaining: Map<Card, Int> = emptyMap()
    val history = ConcurrentHashMap<Seat, Map<Card, Int>>()

    /** Until this elapsedRealtime, seen cards are not subtracted. */
    @Volatile
    var holdUntil = 0L

    /** True while the seats bid (叫地主); the new-hand tracker then only follows the hand size. */
    @Volatile
    var bidding = false

    /** True while a 斗地主 play waits to be counted after the landlord is known. */
    @Volatile
    var pendingPlay = false

    /**
     * The writes here go through lock, so two updates cannot interleave.
     */
    val stateRef = MutableStateFlow(OverlayState())

    /** Whether hints (the capture service) are on. */
    val hintEnabled = MutableStateFlow(false)

    /** [hintEnabled] under the name the accessibility capture loop sets it by. */
    val captureActive: MutableStateFlow<Boolean> get() = hintEnabled

    /** The published counting state as the overlay collects it. */
    val boardState: StateFlow<OverlayState> get() = stateRef

    /** The AI coach's latest advice, drawn on the overlay's history panel. */
    val rulesCopy = MutableStateFlow(BrileLinPayload())

    // The round's own state: set while frames are counted, cleared with each new round (startGame, the overlay's 新一局).

    /** True from a new round until my opening hand has been read and subtracted. */
    @Volatile
    var paused = false

    /** My hand as last read while the opening hand is awaited, and how many frames in a row read it so. */
    var lastHandKey: String? = null
    /**
     * The round fields are read and written only under lock in this object's methods.
     */
    var sameHandCount = 0

    /** The latest play seen on the table, its key and its size. */
    var lastPlayed: List<Card>? = null
    var lastPlayKey: String? = null
    var lastPlayCount = 0

    /** Each distinct play seen on the table this round, in order. */
    val playedThisRound = mutableListOf<List<Card>>()

    /** The cards of my opening hand, subtracted at the round's start. */
    val seenCards = mutableSetOf<Card>()

    var passDeadline = 0L
    var streak = 0
    var landlordStartTime = 0L
    val discards = mutableListOf<Card>()
    var roundCount = 0
    var passCount = 0
    var previousPlay: Map<Seat, List<Card>> = emptyMap()
    var repeatCount = 0
    var timedMode = false

    /** Sets the round's phase: true while the seats bid, false once the play has started. */
    fun setHintState(phase: Boolean) {
        // bidding is volatile for lock-free readers, but it is written under lock like the other
        // state.
        synchronized(lock) { bidding = phase }
    }

    /** Drops what the trackers kept of earlier frames. */
    fun clearCaches() {
        CounterTracker.reset()
    }

    /**
     * Starts a new round of [gameType] at the published setup's player count and hand size: the
     * whole deck is left (the 记牌 tab's [remainingCards]), the round's state is cleared, my opening hand is awaited and
     * each seat's plays the round engine records are subtracted ([ZoneCardsUpdater]), as after 新一局.
     */
    fun startGame(appContext: Context, gameType: GameType) {
        // The recognizer is initialised before the lock is taken, so the lock is not held during
        // that work.
        RecognizerInit.initialize(appContext)
        synchronized(lock) {
            val old = stateRef.value
            // Each card maps to how many copies the deck has. Example: a deck with two copies of
            // one card counts it as 2.
            remaining = remainingCards(gameType, old.playerCount, old.initialHandCardCount).groupingBy { it }.eachCount()
            // A listener that is already set is kept; only a missing one is installed.
            if (RoundEngine.listener == null) RoundEngine.listener = ZoneCardsUpdater()
            history.clear()
            holdUntil = 0L
            pendingPlay = false
            // paused set to true is what lets readOpeningHand subtract the new hand.
            paused = true
            lastHandKey = null
            sameHandCount = 0
            lastPlayed = null
            lastPlayKey = null
            lastPlayCount = 0
            playedThisRound.clear()
            seenCards.clear()
            passDeadline = 0L
            streak = 0
            landlordStartTime = 0L
            discards.clear()
            roundCount = 0
            passCount = 0
            previousPlay = emptyMap()
            repeatCount = 0
            timedMode = false
            // copy keeps the player count, hand size and profile from the old state.
            stateRef.value = old.copy(
                gameType = gameType,
                remainingTotal = remaining.values.sum(),
                remainingCounts = remaining,
                lastRecognized = emptyList(),
                awaitingInitialHandSubtract = true,
            )
        }
    }

    /**
     * Sorting makes the key independent of order, so the same cards in any order match. Duplicate
     * cards appear twice in the key.
     */
    private fun keyOf(cards: List<Card>): String =
        cards.sortedWith(compareBy({ it.rank }, { it.suit })).joinToString(",") { "${it.suit}_${it.rank}" }

    /**
     * While the opening hand is awaited: my hand read at a dealt size ([dealtSizes]; any size when
     * empty) in two frames in a row is subtracted from the cards left, once. Returns whether it was.
     */
    fun readOpeningHand(hand: List<Card>, dealtSizes: Set<Int>): Boolean = synchronized(lock) {
        if (!paused) return false
        // An empty read, or one at a size not dealt, resets the streak. Example: with sizes {17},
        // a 16-card read starts the count over.
        if (hand.isEmpty() || (dealtSizes.isNotEmpty() && hand.size !in dealtSizes)) {
            lastHandKey = null
            sameHandCount = 0
            return false
        }
        val key = keyOf(hand)
        if (key == lastHandKey) sameHandCount++ else {
            lastHandKey = key
            sameHandCount = 1
        }
        // The first read sets the count to 1, and only a second identical read in a row reaches 2
        // and subtracts.
        if (sameHandCount < 2) return false
        var left = remaining
        for (card in hand) {
            val have = left[card] ?: 0
            // A card already at 0 is skipped, so counts never go negative. A card appearing twice
            // in the hand is subtracted twice.
            if (have > 0) left = left + (card to have - 1)
        }
        remaining = left
        seenCards.addAll(hand)
        // Clearing paused makes the subtraction happen once per round, until startGame sets it
        // again.
        paused = false
        stateRef.update { it.copy(remainingTotal = left.values.sum(), remainingCounts = left, awaitingInitialHandSubtract = false) }
        true
    }

    /** A play read on the table: published as the latest recognised one, once per distinct play. */
    fun notePlay(cards: List<Card>) {
        // An empty play returns early and leaves the last key unchanged.
        if (cards.isEmpty()) return
        synchronized(lock) {
            val key = keyOf(cards)
            // Only consecutive repeats are skipped. Plays A, B, A record A twice.
            if (key == lastPlayKey) return
            lastPlayKey = key
            lastPlayed = cards
            lastPlayCount = cards.size
            playedThisRound.add(cards)
            stateRef.update { it.copy(lastRecognized = cards) }
        }
    }

    /** Publishes the recognition profile that the counting reads the screen with. */
    fun applyRecognitionProfile(profile: RecognitionProfile) {
        synchronized(lock) {
            // Changing the profile leaves the counts and the round state as they are.
            stateRef.value = stateRef.value.copy(recognitionClientProfile = profile)
        }
    }

    /** [applyRecognitionProfile] under the names the setup actions call. */
    fun updateProfile(profile: RecognitionProfile) = applyRecognitionProfile(profile)

    fun recordPlay(profile: RecognitionProfile) = applyRecognitionProfile(profile)
}
