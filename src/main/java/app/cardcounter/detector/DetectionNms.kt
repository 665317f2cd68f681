/*
 * Smooths card labels across consecutive frames by letting boxes from earlier calls vote on each
 * new detection's label. The history lives in one shared pool, so every result depends on the
 * order of calls and on all frames since the last reset. An empty frame resets that history.
 */
package app.cardcounter.detector

import app.cards.model.Card
import kotlin.math.max
import kotlin.math.min

internal object DetectionNms {
    /**
     * Shared by every caller of the object; each entry is a raw detection list from an earlier
     * call, stored before any relabeling.
     */
    private val pool = ArrayDeque<List<DetectedCard>>(3)

    /**
     * Relabels each detection with the card seen most often at overlapping positions (IoU >= 0.5)
     * in the recent frames kept in the pool; the pool holds at most two frames.
     */
    fun suppressOverlaps(current: List<DetectedCard>): List<DetectedCard> {
        // The next non-empty frame after this starts with no history.
        if (current.isEmpty()) {
            pool.clear()
            return current
        }

        val queue = pool

        // The first frame after a reset has nothing to vote against, so it is stored and returned
        // unchanged.
        if (queue.isEmpty()) {
            if (queue.size >= 2) queue.removeFirst()
            queue.addLast(current)
            return current
        }

        val stableDets = current.map { det ->
            val freqMap = mutableMapOf<Card, Int>()
            // The detection's own label starts with one vote; an earlier overlapping box with the
            // same label adds to that count.
            freqMap[det.card] = (freqMap[det.card] ?: 0) + 1

            for (slot in queue) {
                for (prevDet in slot) {
                    val rect1 = det.rect
                    val rect2 = prevDet.rect

                    val interLeft = max(rect1.left, rect2.left)
                    val interTop = max(rect1.top, rect2.top)
                    val interRight = min(rect1.right, rect2.right)
                    val interBottom = min(rect1.bottom, rect2.bottom)

                    val interArea = (interRight - interLeft).coerceAtLeast(0f) *
                        (interBottom - interTop).coerceAtLeast(0f)

                    val area1 = (rect1.right - rect1.left) * (rect1.bottom - rect1.top)
                    val area2 = (rect2.right - rect2.left) * (rect2.bottom - rect2.top)
                    val unionArea = area1 + area2 - interArea

                    val iou = if (unionArea <= 0f) 0f else interArea / unionArea
                    if (iou >= 0.5f) {
                        freqMap[prevDet.card] = (freqMap[prevDet.card] ?: 0) + 1
                    }
                }
            }

            var maxEntry: Map.Entry<Card, Int>? = null
            for (entry in freqMap) {
                if (maxEntry == null || maxEntry.value < entry.value) {
                    maxEntry = entry
                }
            }

            // A strictly higher count is needed to relabel. For example, own X=1 and Y=2 from two
            // earlier frames gives Y, but X=1 and Y=1 keeps X.
            if (maxEntry != null && maxEntry.key != det.card && maxEntry.value > (freqMap[det.card] ?: 0)) {
                det.copy(card = maxEntry.key)
            } else {
                det
            }
        }

        if (queue.size >= 2) queue.removeFirst()
        // The raw input is stored, not stableDets, so relabeled cards never feed back into later
        // votes.
        queue.addLast(current)
        return stableDets
    }
}
