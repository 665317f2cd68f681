// Counting, started as the app starts the capture: RoundEngine records each seat's stable play once and ZoneCardsUpdater
// lowers CardCounter's remaining cards.
package app.game.ui

import android.os.SystemClock
import app.cards.model.Card
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.ScreenOrientation
import app.cards.model.Suit
import com.talvovo.cardcounter.ProjectionGrant
import com.talvovo.cardcounter.service.CaptureForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CountingTest {
    private val threeSpade = Card(Suit.Spade, Rank.Three)
    private val threeHeart = Card(Suit.Heart, Rank.Three)
    private val threeClub = Card(Suit.Club, Rank.Three)

    private var service: ServiceController<CaptureForegroundService>? = null

    @Before
    fun newRound() {
        // a fresh start, no 新一局 tapped yet; GuanDan's two decks hold every card twice
        RoundEngine.listener = null
        // GuanDan with four players: two decks, 108 cards in all.
        service = ProjectionGrant.startCapture(GameType.GuanDan, 4, null, ScreenOrientation.Portrait)
    }

    @After
    fun stop() {
        service?.destroy()
    }

    private fun read(times: LongRange, me: List<Card> = emptyList(), opp1: List<Card> = emptyList()) {
        // This reads every 50 ms over the range, so 0..400 gives nine reads at 0, 50, …, 400, each
        // stamped with its time.
        for (t in times step 50) RoundEngine.updateRound(me, opp1, emptyList(), emptyList(), 3, GameType.GuanDan, t, 0, 0)
    }

    @Test
    fun stablePlayIsRecordedOnceAndSubtracted() {
        read(0L..400L, opp1 = listOf(threeSpade, threeHeart))
        // A play held across nine reads is recorded once: two cards, not two per read.
        assertEquals(2, RoundEngine.countCardsPerSeat()[Seat.Opp1])
        // Each three starts at two, and one of each was played.
        assertEquals(1, CardCounter.remaining[threeSpade])
        assertEquals(1, CardCounter.remaining[threeHeart])
        assertEquals(2, CardCounter.remaining[threeClub])
        // 108 − 2 = 106.
        assertEquals(106, CardCounter.stateRef.value.remainingTotal)
        // Opp1 shows as 上 with the ranks of its cards, 33.
        assertTrue(RoundEngine.stateView.value.display.contains("上：33"))
    }

    @Test
    fun forcedRereadReplacesTheEarlierCards() {
        read(0L..200L, opp1 = listOf(threeSpade, threeHeart))
        // The larger read replaces the earlier two cards instead of adding to them, so each three
        // is subtracted once.
        read(300L..400L, opp1 = listOf(threeSpade, threeHeart, threeClub))
        assertEquals(3, RoundEngine.countCardsPerSeat()[Seat.Opp1])
        assertEquals(1, CardCounter.remaining[threeSpade])
        assertEquals(1, CardCounter.remaining[threeHeart])
        assertEquals(1, CardCounter.remaining[threeClub])
    }

    @Test
    fun aComboPairPlayLeftOnTheTableIsRecordedOnce() {
        // three Sixes and a Queen: recorded as four Sixes, then still shown past the lock window and 10 s
        val play = listOf(Card(Suit.Spade, Rank.Six), Card(Suit.Heart, Rank.Six), Card(Suit.Club, Rank.Six), Card(Suit.Spade, Rank.Queen))
        // The same four cards are read for 13 s, past the lock window and 10 s, and are still
        // counted once.
        read(0L..13_000L, opp1 = play)
        assertEquals(4, RoundEngine.countCardsPerSeat()[Seat.Opp1])
    }

    @Test
    fun aRereadPutsBackOnlyWhatWasSubtracted() {
        // startCapture installed this listener after @Before cleared it.
        val update = RoundEngine.listener!!
        // more of a card than is left: both left are subtracted, and only those come back when the zone is re-read
        update(Seat.Opp1, mapOf(threeSpade to 3), false)
        // true re-reads the zone: the two subtracted come back, then one is taken, leaving 2 − 1 =
        // 1.
        update(Seat.Opp1, mapOf(threeSpade to 1), true)
        assertEquals(1, CardCounter.remaining[threeSpade])
        // cards seen while the count holds were not subtracted, so none come back
        CardCounter.holdUntil = SystemClock.elapsedRealtime() + 10_000L
        update(Seat.Opp2, mapOf(threeHeart to 1), false)
        // 0 ends the hold before the re-read.
        CardCounter.holdUntil = 0L
        update(Seat.Opp2, mapOf(threeClub to 1), true)
        // The heart was seen during the hold and never subtracted, so it stays at 2; the club
        // gives 2 − 1 = 1.
        assertEquals(2, CardCounter.remaining[threeHeart])
        assertEquals(1, CardCounter.remaining[threeClub])
    }

    @Test
    fun myOwnCardsAreNotSubtracted() {
        read(0L..400L, me = listOf(threeSpade, threeHeart))
        assertEquals(2, RoundEngine.countCardsPerSeat()[Seat.Me])
        // My cards go into Seat.Me's history but do not lower remaining.
        assertEquals(mapOf(threeSpade to 1, threeHeart to 1), CardCounter.history[Seat.Me])
        assertEquals(2, CardCounter.remaining[threeSpade])
    }
}
