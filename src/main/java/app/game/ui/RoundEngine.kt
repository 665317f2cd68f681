/*
 * Turns per-frame observations of the cards each seat has on the table into a recorded play
 * history and a text status. updateRound takes one observed hand per seat and drops the Me hand
 * when a larger opponent hand already holds all of its ranks. It feeds each hand to processHand,
 * which debounces frames through the seat's GameState and calls recordPlay once a hand is stable,
 * with chooseCards picking the hand to record from recent frames. recordPlay filters repeats,
 * appends to the seat's history and notifies listener, then buildStatus renders all histories and
 * updateRound publishes the result to stateFlow. updateRound and reset change players, cardLimits
 * and stateFlow under lock, but processHand and recordPlay take no lock themselves.
 */
package app.game.ui

import app.cards.model.Card
import app.cards.model.GameType
import app.cards.model.Rank
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs
import kotlin.math.min

/**
 * Holds one GameState per seat as a process-wide singleton; updateRound, reset and
 * countCardsPerSeat touch the seat tables and stateFlow only inside synchronized(lock).
 */
object RoundEngine {
    /**
     * Monitor for the seat tables and the published status; when recordPlay is reached from
     * updateRound, listener runs while this is held.
     */
    val lock = Any()
    /**
     * Seat lookups use getValue, so a seat missing from this map throws instead of yielding null;
     * reset replaces each entry with a fresh GameState.
     */
    val players = linkedMapOf(
        Seat.Me to GameState(),
        Seat.Opp1 to GameState(),
        Seat.Opp2 to GameState(),
        Seat.Opp3 to GameState()
    )
    /**
     * Per-seat card limit that formatSeat prefers over the fallback limit passed to buildStatus;
     * after reset clears it, the fallback applies.
     */
    val cardLimits = linkedMapOf<Seat, Int>()

    /**
     * Unordered rank pairs checked by isComboPair, which compares sets, so order within a set does
     * not matter. A listed pair blocks a one-card amendment in processHand and triggers count
     * folding in recordPlay.
     */
    val comboGroups = listOf(
        setOf(Rank.Six, Rank.Queen),
        setOf(Rank.Nine, Rank.Queen),
        setOf(Rank.Seven, Rank.Jack),
        setOf(Rank.Three, Rank.Eight),
        setOf(Rank.Five, Rank.Eight),
        setOf(Rank.Three, Rank.SmallJoker)
    )

    /**
     * Called at the end of recordPlay with the seat, the cards actually appended after combo
     * folding, and whether the call replaced the last history entry; volatile so a listener set
     * from another thread is seen without taking lock.
     */
    @Volatile
    var listener: ((Seat, Map<Card, Int>, Boolean) -> Unit)? = null
    /**
     * Starts as a DouDiZhu, three-player placeholder with an empty display until updateRound or
     * reset writes a value.
     */
    val stateFlow = MutableStateFlow(
        PlayHistoryUi(
            gameType = GameType.DouDiZhu,
            playerCount = 3,
            display = ""
        )
    )
    /**
     * Read-only view of stateFlow for collectors.
     */
    val stateView = stateFlow.asStateFlow()

    /**
     * Consumes one frame: the cards currently observed per seat, the frame's timestamp and the
     * fallback limits for the status line.
     */
    fun updateRound(
        me: List<Card>,
        opp1: List<Card>,
        opp2: List<Card>,
        opp3: List<Card>,
        playerCount: Int,
        gameType: GameType,
        timestamp: Long,
        meLimit: Int,
        oppLimit: Int
    ) {
        synchronized(lock) {
            // The Me hand is blanked when any opponent's hand is strictly larger and holds at
            // least as many cards of every rank; e.g. Me sees two Threes and a Five while opp1
            // sees five cards including those, so Me is processed as an empty frame and counts as
            // a miss.
            val meComplete = if (me.isEmpty()) {
                emptyList()
            } else {
                val meCounts = buildRankCounts(countRanks(me))
                val others = listOf(opp1, opp2, opp3)
                val hasLarger = others.any { opp ->
                    if (opp.size <= me.size) return@any false
                    val oppCounts = buildRankCounts(countRanks(opp))
                    meCounts.entries.all { (rank, count) -> (oppCounts[rank] ?: 0) >= count }
                }
                if (hasLarger) emptyList() else me
            }
            // Seats are processed in a fixed order, each against its own GameState, so within one
            // frame a listener fires for Me before any opponent.
            processHand(Seat.Me, players.getValue(Seat.Me), meComplete, timestamp, gameType)
            processHand(Seat.Opp1, players.getValue(Seat.Opp1), opp1, timestamp, gameType)
            processHand(Seat.Opp2, players.getValue(Seat.Opp2), opp2, timestamp, gameType)
            processHand(Seat.Opp3, players.getValue(Seat.Opp3), opp3, timestamp, gameType)

            // The status is rebuilt after all seats so it includes plays recorded in this frame.
            val formatted = buildStatus(playerCount, meLimit, oppLimit)
            stateFlow.value = PlayHistoryUi(gameType, playerCount, formatted)
        }
    }

    /**
     * Sums the cards of every recorded play per seat in Seat.values() order; a forced amendment
     * replaces an entry, so it changes a total rather than adding a play.
     */
    fun countCardsPerSeat(): LinkedHashMap<Seat, Int> = synchronized(lock) {
        val counts = LinkedHashMap<Seat, Int>()
        Seat.values().forEach { seat ->
            counts[seat] = players.getValue(seat).history.sumOf { it.size }
        }
        counts
    }

    /**
     * Seat states are replaced rather than cleared. The game type and player count are the counting's
     * setup (CardCounter's), and the status is rebuilt with zero limits, so no remaining-card counters
     * show.
     */
    fun reset() {
        // Replacing the GameState objects also discards recentHands and the lastPlay and
        // previousPlay memory that recordPlay's repeat filters consult.
        synchronized(lock) {
            for (seat in Seat.values()) {
                players[seat] = GameState()
            }
            cardLimits.clear()
            val currentState = CardCounter.stateRef.value
            val formatted = buildStatus(currentState.playerCount, 0, 0)
            stateFlow.value = PlayHistoryUi(currentState.gameType, currentState.playerCount, formatted)
        }
    }

    fun processHand(
        seat: Seat,
        state: GameState,
        hand: List<Card>,
        timestamp: Long,
        gameType: GameType
    ) {
        // requiredCount is the run of rank-identical frames needed, requiredSpan the minimum time
        // since startTime, requiredStability the minimum size of recentHands, and missesRequired
        // the empty frames in a row that end a hand; PaoDeKuai uses 1, 60, 1, 1 against 2, 100, 2,
        // 2 otherwise.
        val isPdk = gameType == GameType.PaoDeKuai
        val requiredCount = if (isPdk) 1 else 2
        val requiredSpan = if (isPdk) 60L else 100L
        val requiredStability = if (isPdk) 1 else 2
        val missesRequired = if (isPdk) 1 else 2

        val counts = countRanks(hand)
        val observed = state.recentHands
        if (counts.isEmpty()) {
            // missCount counts consecutive empty observations and is zeroed by any non-empty hand.
            state.missCount += 1
            // An armed seat that sees missesRequired empty frames finishes its hand: the
            // chooseCards consensus is recorded unless already recorded, then every tracking field
            // returns to idle so the next non-empty frame starts a new hand.
            if (state.isReady && state.missCount >= missesRequired) {
                if (!state.isRecorded) {
                    recordPlay(seat, state, chooseCards(state), timestamp, false, isPdk)
                }
                state.isReady = false
                state.startTime = 0L
                state.currentCounts = emptyMap()
                state.repeatCount = 0
                state.isRecorded = false
                observed.clear()
                state.missCount = 0
                state.handsSeen = 0
            } else if (!state.isReady && state.handsSeen >= 2 && state.missCount >= missesRequired) {
                recordPlay(seat, state, chooseCards(state), timestamp, false, isPdk)
                state.isReady = false
                state.startTime = 0L
                state.currentCounts = emptyMap()
                state.repeatCount = 0
                state.isRecorded = false
                observed.clear()
                state.missCount = 0
                state.handsSeen = 0
            }
            // Reaching the miss threshold leaves handsSeen at zero even when neither branch above
            // fired.
            if (state.missCount >= missesRequired) {
                state.handsSeen = 0
            }
            return
        }

        state.missCount = 0

        // Idle seat: the frame becomes currentCounts and startTime marks where the stability span
        // begins.
        if (!state.isReady) {
            state.handsSeen++
            observed.add(hand)
            // recentHands keeps only the 30 newest frames, which bounds the voting window of
            // chooseCards.
            while (observed.size > 30) observed.removeFirst()
            state.currentCounts = counts
            // handsSeen is at least 1 at this point, so the first non-empty hand always arms the seat.
            if (hand.size >= 4 || state.handsSeen >= 1) {
                state.isReady = true
                state.startTime = timestamp
                state.repeatCount = 1
                state.isRecorded = false
            }
            return
        }

        // A frame differing card for card from currentCounts may start a new hand; similarity is
        // rank overlap over the larger card count, e.g. two Threes then three Fives gives 0/3 = 0,
        // below the 0.2 switch threshold.
        if (state.currentCounts.isNotEmpty() && !sameHand(counts, state.currentCounts)) {
            val currentCards = state.currentCounts.values.sum()
            val latestCards = counts.values.sum()
            val maxCards = maxOf(currentCards, latestCards)
            val similarity = if (maxCards > 0 && counts.isNotEmpty() && state.currentCounts.isNotEmpty()) {
                val currentSummary = buildRankCounts(counts)
                val previousSummary = buildRankCounts(state.currentCounts)
                val overlap = currentSummary.entries.sumOf { (rank, count) ->
                    min(count, previousSummary[rank] ?: 0)
                }
                overlap.toFloat() / maxCards
            } else {
                0f
            }
            // In PaoDeKuai, a hand that only grew or only shrank relative to the previous one is not a new hand
            val hasComboRule = if (isPdk && maxOf(currentCards, latestCards) >= 5) {
                val currentSummary = buildRankCounts(counts)
                val previousSummary = buildRankCounts(state.currentCounts)
                if (currentSummary.isEmpty() || previousSummary.isEmpty()) {
                    true
                } else {
                    val hasExcess = currentSummary.any { (rank, count) ->
                        count > (previousSummary[rank] ?: 0)
                    }
                    if (!hasExcess) {
                        false
                    } else {
                        val hasPrevExcess = previousSummary.any { (rank, count) ->
                            count > (currentSummary[rank] ?: 0)
                        }
                        hasPrevExcess
                    }
                }
            } else {
                true
            }
            if (similarity < 0.2f && observed.size >= 1) {
                // On a switch, the pending old hand is recorded first: the new frame itself when
                // it has more cards than currentCounts, otherwise chooseCards over the stored
                // frames; tracking then restarts on the new frame, so it must meet the span again.
                if (hasComboRule) {
                    if (!state.isRecorded) {
                        val bestHand = if (latestCards > currentCards) counts else chooseCards(state)
                        recordPlay(seat, state, bestHand, timestamp, false, isPdk)
                    }
                    state.startTime = timestamp
                    state.currentCounts = counts
                    state.repeatCount = 1
                    state.isRecorded = false
                    observed.clear()
                    observed.add(hand)
                    state.handsSeen = 1
                    return
                }
                String.format("%.2f", similarity)
                logHand(state.currentCounts)
                logHand(counts)
                seat.toString()
            }
        }

        // Frames that did not switch, including a low-similarity frame rejected by hasComboRule,
        // join recentHands here.
        observed.add(hand)
        while (observed.size > 30) observed.removeFirst()

        val mergedCurrent = buildRankCounts(counts)
        val mergedPrevious = buildRankCounts(state.currentCounts)
        // This compares by rank only, so the same ranks with different Card keys still count as a
        // stable repeat and keep the older currentCounts.
        if (mergedCurrent == mergedPrevious) {
            state.repeatCount++
        } else {
            // A different rank mix replaces currentCounts and restarts the repeat run, but
            // startTime is kept, so elapsed still counts from arming.
            state.currentCounts = counts
            state.repeatCount = 1
        }

        val elapsed = timestamp - state.startTime
        // E.g. outside PaoDeKuai this needs two rank-identical frames, 100 after arming, with two
        // stored frames. Once met, the check passes again on every later frame, and the branches
        // below decide whether that frame records, amends or does nothing.
        if (state.repeatCount >= requiredCount &&
            elapsed >= requiredSpan &&
            observed.size >= requiredStability
        ) {
            val finalHand = chooseCards(state)
            if (!state.isRecorded) {
                recordPlay(seat, state, finalHand, timestamp, false, isPdk)
            } else if (timestamp <= state.amendUntil) {
                if (!sameHand(finalHand, state.lastPlay)) {
                    val prevLocked = state.lastPlay
                    // 检查扩张：当前手牌每个点数都不少于锁定时，且至少一个点数更多
                    val shouldAllow = run {
                        val currentMap = buildRankCounts(finalHand)
                        val previousMap = buildRankCounts(prevLocked)
                        if (previousMap.isEmpty() || currentMap.isEmpty()) return@run false
                        val allAtLeast = previousMap.all { (rank, count) -> (currentMap[rank] ?: 0) >= count }
                        if (!allAtLeast) return@run false
                        currentMap.any { (rank, count) -> count > (previousMap[rank] ?: 0) }
                    }
                    if (shouldAllow) {
                        recordPlay(seat, state, finalHand, timestamp, true, isPdk)
                    } else {
                        // Otherwise amending needs equal totals and exactly one card moved between
                        // two ranks, so the absolute differences sum to 2, e.g. Three and Four
                        // becoming Three and Five; when the two ranks form a comboGroups pair the
                        // amendment is refused.
                        val allowLocked = run {
                            if (prevLocked.isEmpty() || finalHand.isEmpty()) return@run false
                            val prevTotal = prevLocked.values.sum()
                            val newTotal = finalHand.values.sum()
                            if (prevTotal != newTotal) return@run false
                            val prevMap = buildRankCounts(prevLocked)
                            val newMap = buildRankCounts(finalHand)
                            var diff = 0
                            (prevMap.keys + newMap.keys).forEach { rank ->
                                val o = newMap[rank] ?: 0
                                val n = prevMap[rank] ?: 0
                                diff += abs(o - n)
                            }
                            if (diff == 2) {
                                val diffRanks = (prevMap.keys + newMap.keys).filter { rank -> (newMap[rank] ?: 0) != (prevMap[rank] ?: 0) }
                                if (diffRanks.size == 2 && isComboPair(diffRanks[0], diffRanks[1])) {
                                    val r1 = diffRanks[0].toString()
                                    val r2 = diffRanks[1].toString()
                                    return@run false
                                }
                            }
                            diff == 2
                        }
                        if (allowLocked) {
                            recordPlay(seat, state, finalHand, timestamp, true, isPdk)
                        }
                    }
                }
            } else {
                // Past the amend window a differing consensus counts as a new play; startTime
                // restarts and recordPlay's repeat filters decide whether it is kept.
                if (!sameHand(finalHand, state.lastPlay)) {
                    logHand(finalHand)
                    logHand(state.lastPlay)
                    seat.toString()
                    state.startTime = timestamp
                    state.isRecorded = false
                    recordPlay(seat, state, finalHand, timestamp, false, isPdk)
                }
            }
        }
    }

    /**
     * Builds a consensus hand from recentHands with later frames weighted more, as positions 1 to
     * n, and returns currentCounts when nothing qualifies.
     */
    fun chooseCards(state: GameState): Map<Card, Int> {
        val recentHands = state.recentHands
        if (recentHands.isEmpty()) return state.currentCounts
        val seatHistory = recentHands.toList()
        val totalRounds = seatHistory.size
        // A single stored frame is returned as its counts.
        if (totalRounds < 2) {
            var bestHand = seatHistory.first()
            seatHistory.forEach { candidate ->
                if (candidate.size > bestHand.size) {
                    bestHand = candidate
                }
            }
            return countRanks(bestHand)
        }
        // The card total with the highest summed weight wins; e.g. totals 4, 5, 5 with weights 1,
        // 2, 3 vote 4→1 and 5→5, so targetCount is 5. On a tie, the total first seen in
        // recentHands wins.
        val weights = (1..totalRounds).map { it.toDouble() }
        val rankMaps = seatHistory.map { countRanks(it) }
        val totalCards = rankMaps.map { it.values.sum() }

        val weightedVotes = totalCards.indices.groupBy { totalCards[it] }.mapValues { (_, indices) ->
            indices.sumOf { weights[it] }
        }
        val targetCount = weightedVotes.maxByOrNull { it.value }?.key
            ?: totalCards.maxOrNull()
            ?: return state.currentCounts
        val eligibleIndices = totalCards.mapIndexedNotNull { idx, size ->
            if (size == targetCount) idx else null
        }.ifEmpty { totalCards.indices.toList() }

        var totalWeight = 0.0
        val rankWeight = mutableMapOf<Card, Double>()
        val maxPerCard = mutableMapOf<Card, Int>()
        eligibleIndices.forEach { index ->
            val weight = weights[index]
            totalWeight += weight
            rankMaps[index].forEach { (card, count) ->
                rankWeight[card] = (rankWeight[card] ?: 0.0) + count * weight
                val prevMax = maxPerCard[card] ?: 0
                if (count > prevMax) {
                    maxPerCard[card] = count
                }
            }
        }
        if (totalWeight == 0.0 || rankWeight.isEmpty()) return state.currentCounts

        // share is a Card's weighted average count; e.g. frames {A:2,B:3} at weight 2 and
        // {A:2,B:2,C:1} at weight 3 give B 12/5 = 2.4, taking 3; A 10/5 = 2, taking 2; then C
        // stops at remaining 0, giving {B:3, A:2}.
        val sortedEntries = rankWeight.entries.sortedByDescending { it.value }
        val result = mutableMapOf<Card, Int>()
        var remaining = targetCount
        for ((card, weightedCount) in sortedEntries) {
            val share = weightedCount / totalWeight
            // Because entries are sorted by weight, the first share below 0.5 ends the scan for
            // every lower entry too.
            if (remaining <= 0 || share < 0.5) break
            val max = maxPerCard[card] ?: 1
            val cap = minOf(max, remaining)
            if (cap > 0) {
                result[card] = cap
                remaining -= cap
            }
        }
        return if (result.isEmpty()) state.currentCounts else result
    }

    /**
     * Appends a play unless a filter treats it as a repeat; each filtered path still sets
     * isRecorded so processHand stops retrying that hand. force skips all filters and replaces the
     * last entry; dedupe turns on the rank-only check.
     */
    fun recordPlay(
        seat: Seat,
        gameState: GameState,
        cards: Map<Card, Int>,
        timestamp: Long,
        force: Boolean,
        dedupe: Boolean
    ) {
        if (cards.isEmpty()) return
        var cardText = ""
        if (cards.isNotEmpty()) {
            // cardText lists each rank in ordinal order as its symbol followed by its count, so
            // which Card carries a rank does not affect the match against lastPlayText.
            cardText = buildRankCounts(cards).entries.sortedBy { it.key.ordinal }.joinToString(",") { entry ->
                "${entry.key.symbol}${entry.value}"
            }
        }
        // The same rank text as the last play within 10 s, inclusive, is taken as that play seen
        // again.
        if (!force && cardText.isNotEmpty() && cardText == gameState.lastPlayText &&
            timestamp - gameState.lastPlayTime <= 10_000L) {
            seat.toString()
            gameState.isRecorded = true
            return
        }
        // previousPlay and previousPlayTime hold the play before the last one, shifted there at the end of this
        // method. A repeat of that play within 10 s is suppressed.
        if (!force && sameHand(cards, gameState.previousPlay) &&
            timestamp - gameState.previousPlayTime < 10_000L) {
            seat.toString()
            gameState.isRecorded = true
            return
        }
        // With dedupe, hands of 5 or more cards matching previousPlay rank for rank are dropped
        // whatever the elapsed time.
        if (!force && dedupe && gameState.previousPlay.isNotEmpty()) {
            val currentSum = cards.values.sum()
            val previousSum = gameState.previousPlay.values.sum()
            if (currentSum >= 5 && previousSum >= 5) {
                val mergedCurrent = buildRankCounts(cards)
                val mergedPrevious = buildRankCounts(gameState.previousPlay)
                if (mergedCurrent == mergedPrevious) {
                    logHand(cards)
                    seat.toString()
                    gameState.isRecorded = true
                    return
                }
            }
        }
        // Within 8 s of previousPlay, a smaller hand whose every rank count fits inside it is
        // dropped as a partial view, e.g. two Sevens after three Sevens and two Fours.
        if (!force && gameState.previousPlay.isNotEmpty() &&
            timestamp - gameState.previousPlayTime < 8_000L) {
            val currentSum = cards.values.sum()
            val previousSum = gameState.previousPlay.values.sum()
            if (currentSum < previousSum) {
                val mergedPrevious = buildRankCounts(gameState.previousPlay)
                val mergedCurrent = buildRankCounts(cards)
                if (mergedCurrent.all { (rank, count) ->
                        count <= (mergedPrevious[rank] ?: 0)
                    }
                ) {
                    logHand(cards)
                    logHand(gameState.previousPlay)
                    seat.toString()
                    gameState.isRecorded = true
                    return
                }
            }
        }
        // A play of exactly two ranks forming a comboGroups pair with unequal counts has the
        // minority rank folded into the first Card of the majority rank, e.g. three plus one
        // becomes four of that Card; lastPlay still stores the unfolded cards.
        val mergedCounts = buildRankCounts(cards)
        val finalCards = if (mergedCounts.size == 2) {
            val groupedSum = mergedCounts.values.sum()
            val pair = mergedCounts.keys.toList()
            if (isComboPair(pair[0], pair[1])) {
                val firstCount = mergedCounts[pair[0]] ?: 0
                val secondCount = mergedCounts[pair[1]] ?: 0
                if (firstCount != secondCount) {
                    val primary = if (firstCount > secondCount) pair[0] else pair[1]
                    val secondary = if (primary == pair[0]) pair[1] else pair[0]
                    val primaryCard = cards.keys.firstOrNull { it.rank == primary }
                    if (primaryCard != null) {
                        val rewrittenCards = mutableMapOf<Card, Int>()
                        cards.forEach { (card, count) ->
                            if (card.rank == secondary) {
                                rewrittenCards[primaryCard] = (rewrittenCards[primaryCard] ?: 0) + count
                            } else {
                                rewrittenCards[card] = (rewrittenCards[card] ?: 0) + count
                            }
                        }
                        rewrittenCards
                    } else {
                        cards
                    }
                } else {
                    cards
                }
            } else {
                cards
            }
        } else {
            cards
        }
        // The count map is expanded into a flat list with one entry per card, in the map's
        // iteration order.
        val historyCards = ArrayList<Card>(finalCards.values.sum())
        finalCards.forEach { (card, count) -> repeat(count) { historyCards.add(card) } }
        // A forced call overwrites the newest history entry; with an empty history it appends
        // instead.
        if (force && gameState.history.isNotEmpty()) {
            gameState.history[gameState.history.size - 1] = historyCards
            toKeyString(historyCards)
            seat.toString()
        } else {
            gameState.history.add(historyCards)
            if (cards != finalCards) {
                toKeyString(historyCards)
                logHand(cards)
                logHand(finalCards)
                seat.toString()
            } else {
                val debug = toKeyString(historyCards)
                seat.toString()
            }
        }
        // This shifts the last record into previousPlay/previousPlayTime before storing the new one. The order
        // matters because the checks above read both generations.
        gameState.previousPlay = gameState.lastPlay
        gameState.previousPlayTime = gameState.lastPlayTime
        gameState.isRecorded = true
        gameState.lastPlay = cards
        gameState.lastPlayText = cardText
        gameState.lastPlayTime = timestamp
        // Opens the 2.5 s window in which processHand may amend this entry.
        gameState.amendUntil = timestamp + 2_500L
        // Copying the volatile field to a local makes the null check and the call use the same
        // listener.
        val listener = listener
        listener?.invoke(seat, finalCards, force)
    }

    /**
     * Counts occurrences of each equal Card, not each rank; buildRankCounts folds these into
     * ranks.
     */
    fun countRanks(cards: List<Card>): Map<Card, Int> {
        if (cards.isEmpty()) return emptyMap()
        val counts = HashMap<Card, Int>(cards.size)
        cards.forEach { card ->
            counts[card] = (counts[card] ?: 0) + 1
        }
        return counts
    }

    /**
     * Cards sharing a rank merge; e.g. {x:1, y:2} with both of rank Five gives {Five:3}.
     */
    fun buildRankCounts(source: Map<Card, Int>): HashMap<Rank, Int> {
        val result = HashMap<Rank, Int>()
        source.forEach { (card, count) ->
            val rank = card.rank
            result[rank] = (result[rank] ?: 0) + count
        }
        return result
    }

    /**
     * Exact Card-for-Card comparison: equal sizes and every key present with the same count, so
     * two empty maps match.
     */
    fun sameHand(first: Map<Card, Int>, second: Map<Card, Int>): Boolean {
        if (first.size != second.size) return false
        first.forEach { (card, count) ->
            val matched = second[card]
            if (matched == null || matched != count) return false
        }
        return true
    }

    /**
     * Same-rank pairs are never combos; distinct ranks must equal a comboGroups entry as an
     * unordered set.
     */
    fun isComboPair(first: Rank, second: Rank): Boolean {
        if (first == second) return false
        val current = setOf(first, second)
        return comboGroups.any { combo -> combo == current }
    }

    /**
     * Concatenates one symbol per card in rank order, giving ordinals 13 and 14 their own
     * characters; empty input gives an empty string.
     */
    fun toKeyString(cards: List<Card>): String {
        if (cards.isEmpty()) return ""
        val sorted = cards.sortedBy { it.rank.ordinal }
        val builder = StringBuilder(sorted.size * 2)
        sorted.forEach { card ->
            val rank = card.rank
            builder.append(
                when (rank.ordinal) {
                    13 -> "小"
                    14 -> "大"
                    else -> rank.symbol
                }
            )
        }
        return builder.toString()
    }

    fun logHand(cards: Map<Card, Int>) {
        val summary = buildRankCounts(cards).entries.sortedBy { it.key.ordinal }.joinToString(",") { entry ->
            "${entry.key.symbol}x${entry.value}"
        }
    }

    /**
     * The line holds an optional remaining-card prefix, the label, then each play as its rank
     * symbols, with plays joined by a middle dot or shown as a dash when there are none. E.g. a
     * limit of 17 with plays of 2 and 1 cards gives "[14]"; a limit of 0 or less omits the prefix,
     * and overuse clamps remaining at 0.
     */
    fun formatSeat(
        seat: Seat,
        fallbackLimit: Int,
        label: String,
        seatCards: ArrayList<List<Card>>
    ): String {
        val limit = cardLimits[seat] ?: fallbackLimit
        val prefix = if (limit <= 0) "" else {
            val used = seatCards.sumOf { it.size }
            val remaining = (limit - used).coerceAtLeast(0)
            "[${remaining.toString().padStart(2)}]"
        }
        val body = if (seatCards.isEmpty()) "—" else seatCards.joinToString("·") { list ->
            list.joinToString(separator = "") { it.rank.symbol }
        }
        return "$prefix$label$body"
    }

    /**
     * Lays out one line per shown seat for 2, 3 or 4 players, with any other count using a
     * three-line layout; Opp3 appears only with 4 players. Me takes meLimit as its fallback and
     * each opponent takes oppLimit. It reads players directly, and both callers here hold lock.
     */
    fun buildStatus(playerCount: Int, meLimit: Int, oppLimit: Int): String {
        val meHand = players.getValue(Seat.Me).history
        val leftHand = players.getValue(Seat.Opp1).history
        val rightHand = players.getValue(Seat.Opp2).history
        val topHand = players.getValue(Seat.Opp3).history
        val lines = when (playerCount) {
            2 -> listOf(
                formatSeat(Seat.Opp1, oppLimit, "对：", leftHand),
                formatSeat(Seat.Me, meLimit, "本：", meHand)
            )
            3 -> listOf(
                formatSeat(Seat.Opp1, oppLimit, "上：", leftHand),
                formatSeat(Seat.Opp2, oppLimit, "下：", rightHand),
                formatSeat(Seat.Me, meLimit, "本：", meHand)
            )
            4 -> listOf(
                formatSeat(Seat.Opp3, oppLimit, "对：", topHand),
                formatSeat(Seat.Opp1, oppLimit, "左：", leftHand),
                formatSeat(Seat.Me, meLimit, "本：", meHand),
                formatSeat(Seat.Opp2, oppLimit, "右：", rightHand)
            )
            else -> listOf(
                formatSeat(Seat.Opp1, oppLimit, "左：", leftHand),
                formatSeat(Seat.Me, meLimit, "本：", meHand),
                formatSeat(Seat.Opp2, oppLimit, "右：", rightHand)
            )
        }
        return lines.joinToString(separator = "\n")
    }
}
