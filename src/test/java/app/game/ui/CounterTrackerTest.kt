// The new-hand trigger: CounterTracker fires when my hand jumps to a fresh deal's size, and not again within 6 s.
package app.game.ui

import android.os.Looper
import app.cardcounter.detector.FrameRecognition
import app.cards.model.Card
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.Suit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CounterTrackerTest {
    /**
     * This counts triggers across every frames call in the test and is never reset.
     */
    private var triggers = 0

    private fun frames(vararg handSizes: Int) {
        // reset does not clear the 6 s window, as the second frames call shows.
        CounterTracker.reset()
        for (size in handSizes) {
            // The ranks cycle through the first 13 entries; only the hand's size drives the
            // trigger.
            val rec = FrameRecognition(myHandCards = List(size) { Card(Suit.Spade, Rank.entries[it % 13]) })
            CounterTracker.update(GameType.DouDiZhu, 3, rec, { triggers++ }, CardRank.P3_17, 17)
        }
        // Running the queued main-looper work makes posted triggers land before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun handSizeJumpToAFreshDealTriggersOncePerSixSeconds() {
        frames(17, 17, 17, 17)
        assertEquals("a hand that was already dealt", 0, triggers)
        frames(3, 17, 17, 17)
        assertEquals(1, triggers)
        frames(3, 17, 17, 17)
        assertEquals("inside the 6 s window", 1, triggers)
        // This advances the paused main looper's clock past the 6 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        frames(3, 17, 17, 17)
        assertEquals(2, triggers)
    }
}
