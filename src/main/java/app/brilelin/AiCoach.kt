// The capture service's AI coach for 3-player 斗地主: follows the table from the counting state into the service's round fields
// (the landlord, whose play the trick is, whose turn it is); for a premium member with its switch on, asks BrileLinService for a
// bid while the seats bid and for a play on my turn, and publishes the advice on CardCounter.rulesCopy for the overlay.
package app.brilelin

import android.content.Context
import android.graphics.Bitmap
import app.cardcounter.detector.FrameRecognition
import app.cards.model.Card
import app.cards.model.GameType
import app.game.ui.CardCounter
import app.game.ui.RoundEngine
import app.game.ui.Seat
import app.payment.CardUtils
import app.payment.MembershipStore
import app.session.AuthState
import app.session.AuthStateHolder
import app.session.LoggedIn
import com.talvovo.cardcounter.ai.AIPlayActionHistoryItem
import com.talvovo.cardcounter.ai.AIPlayCurrentTrick
import com.talvovo.cardcounter.membership.UserMembershipRecord
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AiCoach {
    /** The service's stateVersion the coach last acted on: it acts once per change of the table. */
    @Volatile
    var lastStateVersion = 0L

    /** The request in flight: only its answer is published; a reset or a newer request drops it. Guarded by this. */
    private var job: Job? = null
    /**
     * Made by the first request and reused after that.
     */
    private var client: BrileLinService? = null

    /** Drops the advice from the overlay, and the answer still awaited. */
    fun reset() {
        synchronized(this) {
            job?.cancel()
            job = null
            CardCounter.rulesCopy.value = BrileLinPayload()
        }
    }

    /**
     * After each counted frame of 3-player 斗地主 (under the frame lock), once my opening hand is in: follows the table; then,
     * once per change of it, asks for a bid while the seats bid or for a play on my turn, and otherwise takes the advice off.
     * A request carries a copy of [frame], the frame counted, as its screenshot.
     */
    fun onFrame(service: CaptureForegroundService, rec: FrameRecognition, now: Long, frame: Bitmap?) {
        // Other games and player counts, or a round not yet started, leave the service's round
        // fields untouched.
        if (service.gameType != GameType.DouDiZhu || service.playerCount != 3 || !service.roundStarted) return
        followTable(service, rec, now)
        // The table is followed on every frame, but the coach acts only on a version change with
        // my hand read. An empty hand leaves lastStateVersion as it was, so the change is acted on
        // once the hand appears.
        if (service.stateVersion == lastStateVersion || rec.myHandCards.isEmpty()) return
        lastStateVersion = service.stateVersion
        // The version is taken even with the switch off, so turning the switch on waits for the
        // next table change.
        if (!isEnabled(service)) return
        val bidding = service.landlordSeat == null
        // Off my turn after the bidding, the advice is cleared before membership is checked. The
        // upsell shows only where a request would be made, and each request gets its own immutable
        // ARGB_8888 copy of the frame.
        when {
            !bidding && !isMyTurn(service) -> show(BrileLinPayload())
            // no request for them: the overlay says what membership unlocks
            !isPremium(MembershipStore.state.value.records, AuthStateHolder.stateFlow.value) ->
                show(BrileLinPayload(STATUS_UPSELL, PremiumTiers.premiumUpgradeHint))
            else -> ask(service, bidding, rec.myHandCards, now, frame?.copy(Bitmap.Config.ARGB_8888, false))
        }
    }

    /** The landlord, my hand grown by the bottom cards (two frames in a row) or the first play's seat; each new play. */
    private fun followTable(s: CaptureForegroundService, rec: FrameRecognition, now: Long) {
        if (s.landlordSeat == null) {
            // For example, with 17 dealt, reading 20 cards in two frames in a row makes me
            // landlord. Any other count resets the streak.
            if (rec.myHandCards.size == CardCounter.stateRef.value.initialHandCardCount + BOTTOM_CARDS) {
                if (s.candidateLandlordSeat == Seat.Me) s.candidateStreak++ else {
                    s.candidateLandlordSeat = Seat.Me
                    s.candidateStreak = 1
                }
                if (s.candidateStreak >= 2) setLandlord(s, Seat.Me)
            } else {
                s.candidateLandlordSeat = null
                s.candidateStreak = 0
            }
        }
        val seats = listOf(OwnerSeat.ME, OwnerSeat.DOWN, OwnerSeat.UP)
        // The histories are copied under RoundEngine.lock and handled after the lock is released.
        val recorded = synchronized(RoundEngine.lock) { seats.map { RoundEngine.players.getValue(it.seat!!).history.toList() } }
        for ((owner, plays) in seats.zip(recorded)) {
            // Plays already mirrored for a seat are matched by count. Only the engine's extra
            // plays for that seat are appended, in order.
            val known = s.trickHistory.withIndex().filter { it.value.seat == owner.wire }
            plays.drop(known.size).forEach { play(s, owner, it) }
            // the round engine read the seat's last play again, larger: its record follows
            val last = known.lastOrNull()
            if (last != null && plays.size == known.size && symbols(plays.last()) != last.value.cards) {
                val cards = symbols(plays.last())
                s.trickHistory[last.index] = last.value.copy(cards = cards)
                if (last.index == s.trickHistory.lastIndex) s.lastTrick = s.lastTrick?.copy(last_play_cards = cards)
                s.stateVersion++
            }
        }
        // a seat that shows nothing for a while after the play before it has passed (cards are read, a pass is not)
        val waits = when (s.lastOwner) {
            // After 下家's play, 上家 alone must pass, which takes 8 s. After mine, both must pass,
            // which takes 16 s. After 上家's play it is my turn, so there is no wait.
            OwnerSeat.DOWN -> 1
            OwnerSeat.ME -> 2
            else -> 0
        }
        // Latched once per play; play() clears it. The version bump makes onFrame act again.
        if (waits > 0 && !s.fallbackPassLatched) {
            val playedAt = synchronized(RoundEngine.lock) { RoundEngine.players.getValue(s.lastOwner.seat!!).lastPlayTime }
            if (now - playedAt >= waits * PASS_WAIT_MS) {
                s.fallbackPassLatched = true
                s.stateVersion++
            }
        }
    }

    private fun setLandlord(s: CaptureForegroundService, seat: Seat) {
        s.landlordSeat = seat
        s.meIsLandlord = seat == Seat.Me
        // the overlay counts the landlord's hand with the bottom cards
        synchronized(RoundEngine.lock) { RoundEngine.cardLimits[seat] = CardCounter.stateRef.value.initialHandCardCount + BOTTOM_CARDS }
        s.candidateLandlordSeat = null
        s.candidateStreak = 0
        // the bidding is over
        CardCounter.setHintState(false)
        s.stateVersion++
    }

    /** A play recorded: the landlord leads the first; a seat whose own play came round again leads a new trick. */
    private fun play(s: CaptureForegroundService, owner: OwnerSeat, cards: List<Card>) {
        // With no landlord found from the bottom cards, the first seat seen playing becomes
        // landlord.
        if (s.landlordSeat == null) setLandlord(s, owner.seat!!)
        val item = AIPlayActionHistoryItem(owner.wire, symbols(cards))
        s.trickHistory += item
        val trick = s.lastTrick
        // For example, if the trick's last play is by B and B plays again, the other two passed
        // and B leads. Otherwise the leader carries over.
        val leader = if (trick == null || trick.last_play_seat == item.seat) item.seat else trick.leader
        s.lastTrick = AIPlayCurrentTrick(leader = leader, last_play_seat = item.seat, last_play_cards = item.cards)
        s.lastOwner = owner
        s.fallbackPassLatched = false
        s.stateVersion++
    }

    /** Play goes me → 下家 → 上家: my turn after 上家's play, after 下家's once 上家 passed, after mine once both passed. */
    private fun isMyTurn(s: CaptureForegroundService): Boolean {
        if (s.lastTrick == null) return s.meIsLandlord
        return when (s.lastOwner) {
            OwnerSeat.UP -> true
            OwnerSeat.DOWN, OwnerSeat.ME -> s.fallbackPassLatched
            OwnerSeat.UNKNOWN -> false
        }
    }

    /** Sends the bid or play request from the round as it stands; its answer replaces the advice unless dropped meanwhile. */
    private fun ask(s: CaptureForegroundService, bidding: Boolean, hand: List<Card>, now: Long, screenshot: Bitmap?) {
        val client = client ?: BrileLinService(s).also { client = it }
        // The round is copied here on the frame thread, and the request reads only these copies.
        val cards = symbols(hand)
        val bids = s.bidTracker.history.toList()
        val role = if (s.meIsLandlord) "landlord" else "farmer"
        val landlord = s.landlordSeat?.let { OwnerSeat.of(it).wire }
        val trick = s.lastTrick
        val history = s.trickHistory.toList()
        val played = history.groupBy { it.seat }.mapValues { (_, plays) -> plays.flatMap { it.cards } }
        val counts = remainingCardCounts(s, cards.size)
        val disabled = CoachRules.disabledMoves(s)
        s.lastCallTime = now
        synchronized(this) {
            // The old request is cancelled and the advice cleared under the same lock the answer
            // is published under, so a superseded answer cannot land.
            job?.cancel()
            CardCounter.rulesCopy.value = BrileLinPayload()
            job = s.scope.launch {
                val result = if (bidding) client.requestBid("me", null, cards, bids, screenshot = screenshot)
                else client.requestPlay("me", role, cards, landlord, trick, history, played, counts, TOP_K, disabled, screenshot = screenshot)
                // A failed request shows STATUS_ERROR with empty text instead of keeping older
                // advice.
                val advice = result.fold(
                    { BrileLinPayload(it.status, it.recommendation?.display_text.orEmpty()) },
                    { BrileLinPayload(STATUS_ERROR, "") },
                )
                synchronized(this@AiCoach) {
                    // Published only while this coroutine is still the current job. A cancelled or
                    // replaced request leaves the advice alone.
                    if (job === coroutineContext[Job]) CardCounter.rulesCopy.value = advice
                }
            }
        }
    }

    private fun show(payload: BrileLinPayload) {
        synchronized(this) {
            job?.cancel()
            job = null
            CardCounter.rulesCopy.value = payload
        }
    }

    /** Each seat's cards in hand: mine as read, the others' dealt (and the landlord's bottom cards) less what they played. */
    private fun remainingCardCounts(s: CaptureForegroundService, mine: Int): Map<String, Int> {
        val dealt = CardCounter.stateRef.value.initialHandCardCount
        val played = RoundEngine.countCardsPerSeat()
        return mapOf(OwnerSeat.ME.wire to mine) + listOf(OwnerSeat.UP, OwnerSeat.DOWN).associate { owner ->
            val bottom = if (s.landlordSeat == owner.seat) BOTTOM_CARDS else 0
            // For example, a landlord dealt 17 plus 3 bottom cards who has played 5 holds 15.
            // Over-read plays never push the count below 0.
            owner.wire to (dealt + bottom - (played[owner.seat] ?: 0)).coerceAtLeast(0)
        }
    }

    companion object {
        /** The cards the landlord takes up after the bidding. */
        const val BOTTOM_CARDS = 3

        /** How long a seat may show nothing after the play before it until it is taken to have passed. */
        const val PASS_WAIT_MS = 8_000L

        const val TOP_K = 3
        const val STATUS_UPSELL = "upsell"
        const val STATUS_ERROR = "error"

        /**
         * The same preferences file that holds the privacy-acceptance flag.
         */
        private const val PREFS = "card_counter_prefs"
        private const val KEY_ENABLED = "ai_coach_enabled"

        /** The coach's switch (开启 AI 教练), off until turned on. */
        fun isEnabled(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

        fun setEnabled(context: Context, on: Boolean) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, on).apply()
        }

        /** The gate: the type of the user's membership in force, logged in. */
        fun isPremium(records: List<UserMembershipRecord>, auth: AuthState): Boolean =
            PremiumTiers.isPremiumOrAbove(records.firstOrNull { CardUtils.isActive(it) }?.membershipType, auth is LoggedIn)

        /** Cards as the AI service names them, lowest first. */
        private fun symbols(cards: List<Card>): List<String> = cards.sortedBy { it.rank }.map { it.rank.symbol }
    }
}
