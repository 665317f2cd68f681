/*
 * Follows recognized frames of the player's hand and opponents' plays, posting onTrigger to the
 * main looper in an ActionRunnable built with 0 or 1. The 0 case needs the hand size to enter a
 * valid size from an invalid one and hold it for requiredRepeat frames; the 1 case needs a
 * repeated hand whose rank counts differ from the stored ones by 10 or more. Further checks gate
 * both. State lives in fields between update calls, and for 6 seconds after a post nothing fires.
 */
package app.game.ui

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.Rank
import app.cardcounter.detector.FrameRecognition
import cards.rules.DeckFactory
import cards.rules.GameConfigs
import app.cards.model.CardUtils

object CounterTracker {
    /**
     * -1 means no size recorded; every comparison with it first checks prevSize >= 0.
     */
    private var lastSize = -1
    /**
     * Frames the current valid size has held since entering it; 0 means no streak is running.
     */
    private var streak = 0
    /**
     * Set by a valid-to-invalid change that shouldTrigger accepts; cleared only when the 0 case
     * fires or by reset.
     */
    private var pending = false
    private var hasFiveOrMore = false
    /**
     * Latches after two frames in a row with opponent cards; until reset it blocks the default
     * branch of lowerConditionOk.
     */
    private var sawRepeat = false
    private var consecutiveCount = 0
    private var lastCounts: Map<Rank, Int>? = null
    private var minSize: Int = Int.MAX_VALUE
    private var zeroStreak = 0
    private var lastKey: String? = null
    private var repeatCount = 0
    /**
     * Elapsed-realtime millis of the last post; 0 means none, which keeps the 6-second window
     * closed.
     */
    private var lastTriggerTime = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Sorting by ordinal gives maps with equal contents the same string, so frames can be compared
     * by key.
     */
    fun keyOf(map: Map<Rank, Int>): String {
        return map.entries.sortedBy { it.key.ordinal }.joinToString("|") { "${it.key.name}:${it.value}" }
    }

    /**
     * lastTriggerTime is left as is, so a running 6-second window outlasts a reset.
     */
    fun reset() {
        lastSize = -1
        streak = 0
        pending = false
        hasFiveOrMore = false
        sawRepeat = false
        consecutiveCount = 0
        lastCounts = null
        lastKey = null
        repeatCount = 0
        minSize = Int.MAX_VALUE
        zeroStreak = 0
    }

    /**
     * Updates the tracker with one recognized frame, in three cases:
     * 1) Bidding: only the hand size is remembered
     * 2) Within 6 seconds after a trigger: sizes and counts are tracked, nothing is triggered
     * 3) Otherwise: both trigger conditions are checked
     */
    fun update(gameType: GameType, gamePlayerCount: Int, rec: FrameRecognition, onTrigger: () -> Unit, douDiZhuDealPreset: CardRank, initialHandCardCount: Int) {
        val now = android.os.SystemClock.elapsedRealtime()
        val gameRule = GameConfigs.configFor(gameType)
        val size = rec.myHandCards.size
        // Total opponent cards in this frame; 0 extends zeroStreak and breaks consecutiveCount,
        // more does the reverse.
        val opp = rec.opp1PlayCount + rec.opp2PlayCount + rec.opp3PlayCount
        if (opp == 0) {
            zeroStreak += 1
            consecutiveCount = 0
        } else {
            zeroStreak = 0
            consecutiveCount += 1
            if (consecutiveCount >= 2) sawRepeat = true
        }
        val validSizes = CardUtils.validCountsFor(gameType, gamePlayerCount, douDiZhuDealPreset, initialHandCardCount)
        val requiredRepeat = if (gameType == GameType.PaoDeKuai) 2 else 3
        val requiredTolerance = DeckFactory.DEFAULT_RANGE
        val strictSizes = CardUtils.validCountsFor(gameRule.type, gamePlayerCount, douDiZhuDealPreset, initialHandCardCount)
        if (strictSizes.isNotEmpty()) {
            val allowedChanges = strictSizes.sorted().joinToString(", ")
        }
        if (opp >= 5) hasFiveOrMore = true
        val inBidding = synchronized(CardCounter.lock) { CardCounter.bidding }
        // 1) Bidding: reset the counters, keep only the hand size
        if (inBidding) {
            lastSize = size
            streak = 0
            repeatCount = 0
            lastKey = null
            return
        }
        // 2) Within 6 seconds after the last trigger
        val inCommitWindow = lastTriggerTime > 0 && (now - lastTriggerTime) < 6_000L
        if (inCommitWindow) {
            // Inside the window pending, size and repeated rank counts are still tracked, and
            // lastCounts is replaced on every frame once a key has repeated enough, but nothing is
            // posted.
            val prevSize = lastSize
            if (validSizes.isNotEmpty() && !validSizes.contains(size)) {
                if (prevSize >= 0 && validSizes.contains(prevSize) && shouldTrigger(prevSize, size, validSizes)) {
                    pending = true
                }
            }
            lastSize = size
            streak = 0
            if (validSizes.isNotEmpty()) {
                if (validSizes.contains(size)) {
                    if (rec.myHandCards.size == size) {
                        val countsNow = rec.myHandCards.map { it.rank }.groupBy { it }.mapValues { it.value.size }
                        val keyNow = keyOf(countsNow)
                        if (keyNow == lastKey && lastKey != null) repeatCount++ else { lastKey = keyNow; repeatCount = 1 }
                        if (repeatCount >= requiredRepeat) {
                            lastCounts = countsNow
                        }
                    } else {
                        repeatCount = 0
                        lastKey = null
                    }
                } else {
                    repeatCount = 0
                    lastKey = null
                }
            } else {
                repeatCount = 0
                lastKey = null
            }
            return
        }
        // With no valid sizes for this game only the size is kept, so neither trigger can fire.
        if (validSizes.isEmpty()) {
            lastSize = size
            streak = 0
        } else {
            val prevSize = lastSize
            if (!validSizes.contains(size)) {
                streak = 0
                if (prevSize >= 0 && validSizes.contains(prevSize) && shouldTrigger(prevSize, size, validSizes)) {
                    pending = true
                }
            } else {
                if (validSizes.contains(size) && pending) {
                    // Since size is valid here, this holds only when prevSize is recorded and
                    // invalid, e.g. 20 or 5 (invalid) to 13 (valid) starts streak 1; a change
                    // between valid sizes never does.
                    if (prevSize >= 0 && (prevSize < size || !validSizes.contains(prevSize)) &&
                        (!validSizes.contains(prevSize) || !validSizes.contains(size) || prevSize >= size)) {
                        streak = 1
                    } else if (prevSize == size) {
                        // A repeat of the same size extends a running streak, but a streak of 0
                        // stays 0, so only an entry from an invalid size starts one.
                        streak = if (streak > 0) streak + 1 else 0
                    } else {
                        streak = 0
                    }
                } else if (validSizes.contains(size)) {
                    // Without pending the entry must also grow: 5 (invalid) to 13 gives 1, but 20
                    // (invalid) to 13 gives 0.
                    if (prevSize >= 0 && prevSize < size && validSizes.contains(size) &&
                        (!validSizes.contains(prevSize) || !validSizes.contains(size) || prevSize >= size)) {
                        streak = 1
                    } else if (prevSize == size && validSizes.contains(size)) {
                        streak = if (streak > 0) streak + 1 else 0
                    } else {
                        streak = 0
                    }
                } else {
                    streak = 0
                }
            }
            lastSize = size
            // The smallest hand size seen counts only when it is at most min(5, smallest valid size / 3)
            val lowMinNow = validSizes.minOrNull() ?: 0
            // E.g. smallest valid size 17 gives min(5, 17 / 3) = 5, so a hand once seen at 5 or
            // fewer cards qualifies.
            val toleranceNow = minOf(5, lowMinNow / 3)
            // minSize still excludes this frame, which is folded in just below.
            val isToleranceSize = minSize <= toleranceNow
            if (gameType == GameType.DouDiZhu) {
                val isPendingAfterLand = synchronized(CardCounter.lock) { CardCounter.pendingPlay }
                // While a DouDiZhu play is pending, the streak is dropped unless the hand was once that small
                if (isPendingAfterLand && !isToleranceSize) streak = 0
            }
            // Only sizes from 1 to 200 lower the smallest hand size seen
            if (size in 1..<201) {
                minSize = minOf(minSize, size)
            }
            if (streak >= requiredRepeat) {
                // Opponents count as active when opp > 0 and, with two players, 5 or more cards
                // appear now or did in an earlier frame.
                val passPending = pending && opp > 0 && (gamePlayerCount != 2 || (hasFiveOrMore || opp >= 5))
                val highMinNow = validSizes.minOrNull() ?: 0
                // E.g. smallest valid 17: only minSize below 16 lets tol depend on that activity;
                // otherwise tol is true and nothing fires.
                val tol = if (minSize < (highMinNow - 1).coerceAtLeast(1)) {
                    ((opp > 0 && (gamePlayerCount != 2 || (hasFiveOrMore || opp >= 5))))
                } else true
                // Triggers only when neither check passes
                if (!passPending && !tol) {
                    // Firing clears streak and pending, opens the 6-second window and returns
                    // before the rank comparison below.
                    streak = 0
                    pending = false
                    lastTriggerTime = now
                    gameType.toString()
                    mainHandler.post(ActionRunnable(0, onTrigger))
                    return
                } else {
                    streak = 0
                }
            }
            // A valid hand seen repeatedly is compared with the stored counts
            if (validSizes.contains(size) && rec.myHandCards.size == size) {
                val countsNow = rec.myHandCards.map { it.rank }.groupBy { it }.mapValues { it.value.size }
                val keyNow = keyOf(countsNow)
                if (keyNow == lastKey && lastKey != null) repeatCount++ else { lastKey = keyNow; repeatCount = 1 }
                if (repeatCount >= requiredRepeat) {
                    val prev = lastCounts
                    // Outside the window the first repeated hand only seeds lastCounts; later ones
                    // are compared against it without replacing it.
                    if (prev == null) {
                        lastCounts = countsNow
                    } else {
                        var delta = 0
                        for (r in countsNow.keys.union(prev.keys)) {
                            val a = countsNow[r] ?: 0
                            val b = prev[r] ?: 0
                            // Missing ranks count as 0: stored 3 and 1 for two ranks against 1 now
                            // for the first only gives 2 + 1 = 3.
                            delta += kotlin.math.abs(a - b)
                        }
                        val isDouDiZhuPendingNow = if (gameType == GameType.DouDiZhu) synchronized(CardCounter.lock) { CardCounter.pendingPlay } else false
                        // Two players: no frame with 5 or more opponent cards yet, or none now;
                        // DouDiZhu with a play pending: fewer than 5 now; otherwise no opponent
                        // cards for at least requiredRepeat frames and never two active frames in
                        // a row.
                        val lowerConditionOk = if (gamePlayerCount == 2) (!hasFiveOrMore || opp == 0) else if (isDouDiZhuPendingNow) (opp < 5) else (opp == 0 && zeroStreak >= requiredRepeat && !sawRepeat)
                        if (delta >= 10 && lowerConditionOk) {
                            repeatCount = 0
                            lastKey = null
                            lastTriggerTime = now
                            gameType.toString()
                            mainHandler.post(ActionRunnable(1, onTrigger))
                        }
                    }
                }
            } else {
                repeatCount = 0
                lastKey = null
            }
        }
    }

    // True when a valid previous size turned into an invalid one that is zero or not smaller
    fun shouldTrigger(prevSize: Int, size: Int, validSizes: Set<Int>): Boolean {
        if (prevSize >= 0 && validSizes.contains(prevSize) && !validSizes.contains(size)) {
            // E.g. valid {13}, prev 13: size 0 or 14 returns true, size 12 false.
            return size <= 0 || size >= prevSize
        }
        return false
    }
}
