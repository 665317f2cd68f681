// The recognition job: a captured frame through CardDetector.recognize, and the app's own decoding of model outputs.
package app.cardcounter.detector

import android.graphics.Bitmap
import app.cards.model.Card
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.RecognitionProfile
import app.cards.model.Suit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CardRecognitionTest {
    private val detector = CardDetector(RuntimeEnvironment.getApplication())

    @Test
    fun recognizeWithoutModelGivesEmptyFrameAndLeavesCaptureAlone() {
        // a tall capture goes through the 16:9 centre crop and the letterbox; no model here, so no cards
        val capture = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
        assertEquals(FrameRecognition(), detector.recognize(capture, null, GameType.DouDiZhu, 3, RecognitionProfile.GENERAL))
        // recognize must leave the caller's bitmap usable, not recycled.
        assertFalse(capture.isRecycled)
    }

    @Test
    fun decodedBoxesAreThresholdedDeduplicatedAndAssignedToZones() {
        // There are 200 box slots; only the first nine are filled, and the rest keep zero
        // confidence.
        val n = 200
        // Each row holds cx, cy, the class index and the confidence.
        val boxes = listOf(
            floatArrayOf(0.30f, 0.62f, 2f, 0.9f),    // ♠A in my hand
            floatArrayOf(0.302f, 0.621f, 2f, 0.7f),  // the same card boxed twice
            floatArrayOf(0.36f, 0.62f, 36f, 0.8f),   // ♣2 in my hand
            floatArrayOf(0.42f, 0.62f, 20f, 0.2f),   // under every zone's threshold
            floatArrayOf(0.50f, 0.47f, 13f, 0.8f),   // ♥7 on my play strip
            floatArrayOf(0.15f, 0.40f, 10f, 0.8f),   // ♦9 on the left opponent's strip
            floatArrayOf(0.85f, 0.40f, 65f, 0.8f),   // rank-only class rank_7 on the right: the spade stands for it
            floatArrayOf(0.85f, 0.30f, 25f, 0.40f),  // a joker needs 0.42
            floatArrayOf(0.70f, 0.80f, 58f, 0.95f),  // the me_btn zone class is no card
        )
        // YOLOv8 layout [1, 4 + 73, n]: feature c of box i at c * n + i; box values are 0..1 of the letterbox
        val out = FloatArray(77 * n)
        // Every box is 0.04 wide and 0.08 tall. The confidence sits in row 4 + cls, so box 2
        // (class 36) lands at 40 * 200 + 2 = 8002.
        boxes.forEachIndexed { i, (cx, cy, cls, conf) ->
            out[i] = cx; out[n + i] = cy; out[2 * n + i] = 0.04f; out[3 * n + i] = 0.08f; out[(4 + cls.toInt()) * n + i] = conf
        }
        // This is the same data laid out as [1, n, 77]: element it is box it / 77, feature it %
        // 77. The decoder must read both layouts alike.
        val transposed = FloatArray(77 * n) { out[(it % 77) * n + it / 77] }
        for ((output, shape) in listOf(out to intArrayOf(1, 77, n), transposed to intArrayOf(1, n, 77))) {
            // Only the frame, first in the returned pair, is checked.
            val frame = detector.decodeOutput(output, shape, GameType.DouDiZhu, 3, RecognitionProfile.GENERAL, null).first
            // Only the stronger of the two overlapping ♠A boxes survives, and the 0.2 box is
            // dropped.
            assertEquals(listOf(Card(Suit.Spade, Rank.Ace), Card(Suit.Club, Rank.Two)), frame.myHandCards)
            assertEquals(listOf(Card(Suit.Heart, Rank.Seven)), frame.mePlayCards)
            assertEquals(listOf(Card(Suit.Diamond, Rank.Nine)), frame.opp1PlayCards)
            // The rank-only class rank_7 comes out as the spade of that rank.
            assertEquals(listOf(Card(Suit.Spade, Rank.Seven)), frame.opp2PlayCards)
            // The play zone gathers all three strips, asserted as right, then mine, then left.
            assertEquals(listOf(Card(Suit.Spade, Rank.Seven), Card(Suit.Heart, Rank.Seven), Card(Suit.Diamond, Rank.Nine)), frame.playZoneCards)
        }
    }

    @Test
    fun overlapSuppressionRelabelsByTheRecentFramesVote() {
        val at = PixelRect(100f, 100f, 140f, 160f)
        val a = DetectedCard(at, Card(Suit.Heart, Rank.Six), 0.8f)
        val b = DetectedCard(PixelRect(102f, 101f, 142f, 161f), Card(Suit.Heart, Rank.Queen), 0.9f)
        // DetectionNms keeps history across calls. This empty frame clears what earlier tests
        // left, then two frames of a build the vote at that spot.
        DetectionNms.suppressOverlaps(emptyList())
        DetectionNms.suppressOverlaps(listOf(a))
        DetectionNms.suppressOverlaps(listOf(a))
        // two earlier frames saw a six where a queen is read now
        assertEquals(a.card, DetectionNms.suppressOverlaps(listOf(b)).single().card)
        // an empty frame clears the history
        DetectionNms.suppressOverlaps(emptyList())
        // With the history cleared, b keeps its own label.
        assertEquals(b.card, DetectionNms.suppressOverlaps(listOf(b)).single().card)
    }
}
