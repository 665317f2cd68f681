/*
 * Recognises playing cards in a screen capture with a TensorFlow Lite detector and sorts them into
 * my hand, my play zone and the opponents' play zones. recognize letterboxes the capture to
 * 640×640, detectV2 converts it to a float tensor and runs the interpreter, and decodeOutput turns
 * the flat output into thresholded boxes, groups them into clusters, assigns clusters to zones and
 * cleans each zone with the companion's suppression and copy-limit helpers.
 * debugAnalyzeLetterbox832 repeats the decode with per-box zone rules and records every candidate
 * for drawDebugOverlay, and saveDebugInput stores the annotated input image. Tensor, pixel, output
 * and letterbox buffers, the recall history and the tie-break state live in the instance and are
 * reused by every frame, so calls on one instance must not overlap and frames should arrive in
 * order.
 */
package app.cardcounter.detector

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import app.cardcounter.layout.RegionLayouts
import app.cards.model.Card
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.cards.model.Rank
import app.cards.model.Suit
import cards.rules.GameConfigs
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.CompatibilityList
import org.tensorflow.lite.gpu.GpuDelegate
import org.tensorflow.lite.nnapi.NnApiDelegate

/**
 * Holds an Android context, used to read the recall-mode preference in thresholdsFor and to write
 * debug images through the media store in saveDebugInput.
 */
class CardDetector(internal val context: Context) {

    /**
     * Helpers shared by all instances: box geometry, the suppression and copy-limit stages, zone
     * grouping and debug drawing; none of them touch instance state.
     */
    companion object {
        /**
         * Green used in the debug overlay for the boxes that survive suppression, both the
         * after-NMS list and the merged list.
         */
        private val accentColor: Int = Color.rgb(0, 145, 72)

        // Ranks whose glyphs are easily confused; overlapping boxes of such a pair may both be kept.
        private val rankGroups: List<Set<Rank>> = listOf(
            setOf(Rank.Six, Rank.Queen), setOf(Rank.Nine, Rank.Queen),
            setOf(Rank.Three, Rank.Eight), setOf(Rank.Five, Rank.Eight),
            setOf(Rank.Three, Rank.SmallJoker)
        )

        private val inferenceExecutor: ExecutorService = Executors.newSingleThreadExecutor(DiagnosticThreadFactory())

        // 640 / 832
        private const val displayScale: Float = 0.7692308f

        /**
         * Draws onto a mutable copy of the given 640×640 letterbox, so the caller's bitmap is left
         * untouched. Layers go from back to front: region outlines, dropped play candidates, play
         * boxes before suppression in cyan, boxes after suppression in green with class label and
         * confidence, and finally the merged detection boxes with smaller labels.
         */
        fun drawDebugOverlay(
            letterbox832: Bitmap, processedW: Int, processedH: Int,
            b: ModelInferenceDebugReport, playerCount: Int, profile: RecognitionProfile, game: GameType
        ): Bitmap {
            val bmp = letterbox832.copy(Bitmap.Config.ARGB_8888, true)
            val c = Canvas(bmp)
            val stroke = 3f * displayScale
            val stroke2 = 5f * displayScale
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 22f * displayScale; setShadowLayer(2f * displayScale, 1f, 1f, Color.BLACK) }
            val thinStroke = 2f * displayScale

            // buildRegions returns only ME_HAND and ME_PLAY, so only those two outlines are drawn;
            // a region missing from the colour map would be grey.
            val regionsF = buildRegions(playerCount, game)
            val regionColors = mapOf(
                PlayerRegion.ME_HAND to Color.RED, PlayerRegion.ME_PLAY to Color.GREEN,
                PlayerRegion.OPPONENT1_PLAY to Color.BLUE, PlayerRegion.OPPONENT2_PLAY to 0xFFFFCC00.toInt(),
                PlayerRegion.OPPONENT3_PLAY to Color.MAGENTA
            )
            regionsF.forEach { (region, rect) ->
                c.drawRect(rect.left, rect.top, rect.right, rect.bottom, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = regionColors[region] ?: Color.GRAY; style = Paint.Style.STROKE; strokeWidth = thinStroke; alpha = 160 })
            }

            val playRegions = setOf("ME_PLAY", "OPPONENT1_PLAY", "OPPONENT2_PLAY", "OPPONENT3_PLAY")
            // Only play-zone candidates that the analysis rejected (stage starting with dropped_)
            // and whose best class score is at least 0.12 are outlined: orange for a score below
            // the zone threshold, red for any other drop reason such as having no region.
            for (cand in b.anchorRows) {
                if (cand.region !in playRegions) continue
                if (cand.maxConfidence < 0.12f) continue
                if (!cand.stage.startsWith("dropped_")) continue
                val dropColor = when (cand.stage) {
                    "dropped_low_conf" -> Color.rgb(255, 140, 0)
                    else -> Color.rgb(255, 80, 80)
                }
                c.drawRect(cand.bbox.left, cand.bbox.top, cand.bbox.right, cand.bbox.bottom,
                    Paint(Paint.ANTI_ALIAS_FLAG).apply { color = dropColor; style = Paint.Style.STROKE; strokeWidth = thinStroke })
            }

            val cyanPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN; style = Paint.Style.STROKE; strokeWidth = stroke; alpha = 220 }
            // Every play box that passed its zone threshold, before per-card suppression, is shown
            // in cyan so the boxes removed later stay visible under the green ones.
            for (box in b.playPipelinePreNms) c.drawRect(box.bbox.left, box.bbox.top, box.bbox.right, box.bbox.bottom, cyanPaint)

            val bp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accentColor; style = Paint.Style.STROKE; strokeWidth = stroke2 }
            for (b2 in b.playPipelineAfterNms) {
                c.drawRect(b2.bbox.left, b2.bbox.top, b2.bbox.right, b2.bbox.bottom, bp)
                val label = String.format("%.2f", b2.confidence)
                // The text baseline sits 4 px above the box but never above y = 18, and the left
                // edge is clamped to 0, so a box touching the top or left edge still gets a
                // readable label.
                c.drawText("${b2.label} $label", maxOf(b2.bbox.left, 0f), maxOf(b2.bbox.top - 4f, 18f), textPaint)
            }

            if (b.mergedCardDetectionBoxes.isNotEmpty()) {
                val rbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accentColor; style = Paint.Style.STROKE; strokeWidth = 2.5f * displayScale }
                val rbTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 17f * displayScale; setShadowLayer(1.5f * displayScale, 1f, 1f, Color.BLACK) }
                b.mergedCardDetectionBoxes.forEach { box ->
                    c.drawRect(box.bbox.left, box.bbox.top, box.bbox.right, box.bbox.bottom, rbPaint)
                    val label = String.format("%.2f", box.confidence)
                    c.drawText("${box.label} $label", maxOf(box.bbox.left, 0f), maxOf(box.bbox.top - 3f, 15f), rbTextPaint)
                }
            }
            return bmp
        }

        /**
         * Removes boxes that overlap a stronger box by IoU of at least 0.6. In rank-aware mode a
         * weaker overlapping box of a different rank survives only when the two ranks form one of
         * the rankGroups pairs and it trails by less than 0.12; same-rank overlaps are always
         * dropped. Zero or one box is returned as given, unsorted; longer results are sorted by
         * suit and then rank.
         */
        private fun suppressDuplicates(dets: List<DetectedCard>, rankAware: Boolean): List<DetectedCard> {
            if (rankAware && dets.size > 1) {
                val sorted = dets.sortedByDescending { it.conf }
                val result = mutableListOf<DetectedCard>()
                for (item in sorted) {
                    // result is in descending confidence order, so find picks the strongest kept
                    // box that overlaps; only that one decides whether the item is a duplicate or
                    // a confusable alternative.
                    val duplicate = result.find { iou(item.rect, it.rect) >= 0.6f }
                    if (duplicate == null) {
                        result.add(item)
                    } else if (item.card.rank != duplicate.card.rank) {
                        val isFuzzyPair = rankGroups.any { group ->
                            item.card.rank in group && duplicate.card.rank in group
                        }
                        // Example: a kept Six at 0.80 and an overlapping Queen at 0.72 differ by
                        // 0.08, so both stay; a Queen at 0.60 differs by 0.20 and is dropped, as
                        // is any overlapping Seven whatever its score.
                        val shouldKeep = isFuzzyPair && (duplicate.conf - item.conf) < 0.12f
                        if (shouldKeep) result.add(item)
                    }
                }
                return result.sortedWith(compareBy<DetectedCard>({ it.card.suit }, { it.card.rank }))
            }
            if (dets.size > 1) {
                // Plain greedy suppression: boxes are visited strongest first and each is kept
                // only if it overlaps no already kept box by IoU 0.6 or more, regardless of class.
                return dets.sortedByDescending { it.conf }.fold(mutableListOf<DetectedCard>()) { kept, d ->
                    if (kept.none { iou(d.rect, it.rect) >= 0.6f }) kept += d
                    kept
                }.sortedWith(compareBy<DetectedCard>({ it.card.suit }, { it.card.rank }))
            }
            return dets
        }

        // Keeps at most maxCount copies of each rank per suit; surplus boxes are moved to suits that still have room.
        private fun limitPerRankAndSuit(dets: List<DetectedCard>, maxCount: Int, logDrops: Boolean): List<Card> {
            // Confidences are lost here because the result holds only cards. Ranks are visited in
            // Rank.entries order and the final list is sorted by suit and rank.
            if (dets.isEmpty()) return emptyList()
            // A limit below 1 is raised to 1, so every rank present keeps at least one card.
            val safeLimit = if (maxCount < 1) 1 else maxCount
            val suitList = listOf(Suit.Spade, Suit.Heart, Suit.Club, Suit.Diamond)
            val byRank = dets.groupBy { it.card.rank }
            val result = mutableListOf<Card>()
            Rank.entries.forEach { rank ->
                val group = byRank[rank] ?: return@forEach
                // Jokers bypass the per-suit split: the strongest boxes up to the limit are kept
                // with their own suit, and the rest are dropped with an optional warning.
                if (rank == Rank.SmallJoker || rank == Rank.BigJoker) {
                    val sorted = group.sortedByDescending { it.conf }
                    val keep = min(sorted.size, safeLimit)
                    for (i in 0 until keep) result.add(sorted[i].card)
                    if (sorted.size > keep && logDrops)
                        Log.w("CardCounter", "sanitize: ${rank} 超过牌堆同种牌上限 $safeLimit，丢弃 ${sorted.size - keep} 框")
                    return@forEach
                }
                val actualLimit = if (safeLimit < 1) 1 else safeLimit
                val perSuit = mutableMapOf<Suit, MutableList<DetectedCard>>()
                suitList.forEach { perSuit[it] = mutableListOf() }
                val unknownSuit = mutableListOf<DetectedCard>()
                group.forEach { det ->
                    val suit = det.card.suit
                    // Boxes whose suit is not one of the four in suitList are collected apart and
                    // only logged, never kept.
                    if (perSuit.containsKey(suit)) perSuit[suit]!!.add(det) else unknownSuit.add(det)
                }
                val kept = mutableListOf<Card>()
                val overflow = mutableListOf<DetectedCard>()
                suitList.forEach { s ->
                    val sorted = perSuit[s]!!.sortedByDescending { it.conf }
                    if (sorted.isEmpty()) return@forEach
                    val toKeep = sorted.take(actualLimit)
                    val toDrop = sorted.drop(actualLimit)
                    kept.addAll(toKeep.map { it.card })
                    overflow.addAll(toDrop)
                }
                val cap = mutableMapOf<Suit, Int>()
                suitList.forEach { cap[it] = actualLimit }
                // cap holds how many more copies each suit may still take after its own boxes were
                // kept; it is zero for a suit that already filled the limit.
                kept.forEach { c -> cap[c.suit] = (cap[c.suit] ?: 0) - 1 }
                if (overflow.size > 1) overflow.sortByDescending { it.conf }
                // Overflow boxes are taken strongest first and relabelled to the first suit, in
                // Spade, Heart, Club, Diamond order, with room left. Example with limit 2: three
                // Spade Aces and one Club Ace keep two Spades and the Club, and the third Spade
                // becomes a Heart Ace because Spade is full and Heart is next with room.
                for (ov in overflow) {
                    val target = suitList.firstOrNull { (cap[it] ?: 0) > 0 }
                    if (target == null) {
                        if (logDrops) Log.w("CardCounter", "sanitize: rank=$rank 仍多余检测框，丢弃 conf=${ov.conf} ${ov.card.suit}-${ov.card.rank}")
                        continue
                    }
                    cap[target] = cap[target]!! - 1
                    kept.add(Card(target, rank))
                }
                unknownSuit.forEach { u -> if (logDrops) Log.w("CardCounter", "sanitize: rank=$rank 非四花色框已丢弃 ${u.card.suit}-${u.card.rank} conf=${u.conf}") }
                result.addAll(kept)
            }
            return result.sortedWith(compareBy<Card>({ it.suit }, { it.rank }))
        }

        /**
         * Runs greedy suppression at IoU 0.5 separately for each exact card (suit and rank), so
         * only boxes naming the same card can remove each other; the survivors are merged and
         * sorted by suit and rank.
         */
        private fun suppressPerCardType(boxes: List<DetectedCard>): List<DetectedCard> {
            if (boxes.isEmpty()) return emptyList()
            val groups = boxes.groupBy { it.card }
            val result = mutableListOf<DetectedCard>()
            groups.forEach { (_, cardGroup) ->
                val sorted = cardGroup.sortedByDescending { it.conf }
                val kept = sorted.fold(mutableListOf<DetectedCard>()) { acc, d ->
                    if (acc.none { iou(d.rect, it.rect) >= 0.5f }) acc += d
                    acc
                }
                result.addAll(kept)
            }
            return result.sortedWith(compareBy<DetectedCard>({ it.card.suit }, { it.card.rank }))
        }

        /**
         * Greedy suppression done one rank at a time, strongest first, so boxes of different ranks
         * never suppress each other. Without rank awareness any overlap of at least threshold
         * removes the weaker box; with it, a different-suit overlap needs IoU 0.85, and a
         * same-suit overlap needs 0.7 when topCount is 2 or more or the given threshold otherwise.
         */
        private fun suppressPerPlayer(dets: List<DetectedCard>, threshold: Float, rankAware: Boolean, topCount: Int): List<DetectedCard> {
            if (dets.isEmpty()) return emptyList()
            val isRecallMode = topCount >= 2
            val accumulated = mutableListOf<DetectedCard>()
            for (rank in Rank.entries) {
                val rankGroup = dets.filter { it.card.rank == rank }
                if (rankGroup.isEmpty()) continue
                val sorted = rankGroup.sortedByDescending { it.conf }
                val results = mutableListOf<DetectedCard>()
                for (d in sorted) {
                    if (rankAware) {
                        // Example with topCount 2: a Heart Five over a kept Spade Five at IoU 0.8
                        // stays because it is below 0.85, while a second Heart Five over a kept
                        // Heart Five at IoU 0.8 is removed by the 0.7 limit.
                        if (results.any { iou(d.rect, it.rect) >= if (it.card.suit != d.card.suit) 0.85f else if (isRecallMode) 0.7f else threshold }) continue
                    } else {
                        if (results.any { iou(d.rect, it.rect) >= threshold }) continue
                    }
                    results += d
                }
                accumulated.addAll(results)
            }
            return accumulated.sortedWith(compareBy<DetectedCard>({ it.card.suit }, { it.card.rank }))
        }

        /**
         * Both caps return the list itself when it holds at most m boxes; otherwise they sort the
         * caller's list in place, by confidence or by box area, and return a subList view of its
         * first m items, still backed by that list.
         */
        private fun capByConfidence(d: MutableList<DetectedCard>, m: Int) = if (d.size <= m) d else { if (d.size > 1) d.sortByDescending { it.conf }; d.subList(0, m) }
        private fun capByArea(d: MutableList<DetectedCard>, m: Int) = if (d.size <= m) d else { if (d.size > 1) d.sortByDescending { it.rect.area() }; d.subList(0, m) }
        private fun toBoxWithLabel(det: DetectedCard): BoxWithLabel = BoxWithLabel(BBox832(det.rect.left, det.rect.top, det.rect.right, det.rect.bottom), "${det.card.suit.name}_${det.card.rank.name}", det.conf)
        /**
         * Middle value of a sorted copy; an even count averages the two middle values, e.g. [4, 1,
         * 3, 2] gives 2.5, and an empty list gives 0.
         */
        private fun median(v: List<Float>): Float { if (v.isEmpty()) return 0f; val s = v.sorted(); val m = s.size / 2; return if (s.size % 2 == 0) 0.5f * (s[m - 1] + s[m]) else s[m] }
        /**
         * Each axis overlap is clamped at 0, so disjoint or merely touching boxes give 0 rather
         * than a negative or sign-flipped area.
         */
        private fun intersectionArea(a: PixelRect, b: PixelRect): Float = (min(a.bottom, b.bottom) - max(a.top, b.top)).coerceAtLeast(0f) * (min(a.right, b.right) - max(a.left, b.left)).coerceAtLeast(0f)
        /**
         * Intersection over union; boxes with non-positive combined area give 0 instead of
         * dividing by zero.
         */
        private fun iou(a: PixelRect, b: PixelRect): Float { val inter = intersectionArea(a, b); val u = a.area() + b.area() - inter; return if (u <= 0f) 0f else inter / u }

        /**
         * Wraps boxes into a CardCluster with their bounding rectangle, its centre and its
         * top-left and top-right corners. An empty list yields a cluster whose rectangle and
         * points all sit at the origin.
         */
        private fun groupOf(list: List<DetectedCard>): CardCluster {
            if (list.isEmpty()) return CardCluster(emptyList(), PixelRect(0f, 0f, 0f, 0f), PointF(0f, 0f), PointF(0f, 0f), PointF(0f, 0f))
            var left = list[0].rect.left
            var top = list[0].rect.top
            var right = list[0].rect.right
            var bottom = list[0].rect.bottom
            for (i in 1 until list.size) {
                val r = list[i].rect
                left = min(left, r.left); top = min(top, r.top); right = max(right, r.right); bottom = max(bottom, r.bottom)
            }
            val rect = PixelRect(left, top, right, bottom)
            return CardCluster(list, rect, PointF((left + right) * 0.5f, (bottom + top) * 0.5f), PointF(left, top), PointF(right, top))
        }

        // Copies of one card in the deck(s) for this game and player count.
        private fun resolveTopCount(game: GameType, playerCount: Int, cardsLeft: Int?): Int {
            // An unsupported player count falls back to the configuration's own playerCount. The
            // answer is the highest number of equal entries in the dealCards list for that count,
            // or 1 if the list is empty; e.g. a deal listing every card twice gives 2.
            val spec = GameConfigs.configFor(game)
            val effectiveCount = if (spec.playerCounts.contains(playerCount)) playerCount else spec.playerCount
            // For WuYiLingK with four players the remaining-card count overrides this: 13 gives 1
            // copy, 25 or unknown gives 2, and any other value falls back to the deal count.
            if (game == GameType.WuYiLingK && effectiveCount == 4) {
                if (cardsLeft == 13) return 1
                if (cardsLeft == null || cardsLeft == 25) return 2
                return spec.dealCards(effectiveCount).groupingBy { it }.eachCount().values.maxOrNull()?.takeIf { it >= 1 } ?: 1
            }
            return spec.dealCards(effectiveCount).groupingBy { it }.eachCount().values.maxOrNull()?.takeIf { it >= 1 } ?: 1
        }

        /**
         * Region rectangles in 640×640 letterbox pixels, built from the normalised GENERAL layout
         * whatever the profile and scaled by 640. Only ME_HAND and ME_PLAY are put in the map, so
         * lookups of opponent regions return null.
         */
        fun buildRegions(playerCount: Int, game: GameType): Map<PlayerRegion, PixelRect> {
            var config = RegionLayouts.layoutFor(RecognitionProfile.GENERAL, playerCount, game)
            // Games with fewer than four players have their play regions trimmed through the
            // RegionPresets extension before scaling.
            if (playerCount < 4) config = with(RegionPresets) { config.trimPlayRegions() }
            return buildMap {
                val hand = config.meHand
                put(PlayerRegion.ME_HAND, PixelRect(hand.left * 640f, hand.top * 640f, hand.right * 640f, hand.bottom * 640f))
                val play = config.mePlay
                put(PlayerRegion.ME_PLAY, PixelRect(play.left * 640f, play.top * 640f, play.right * 640f, play.bottom * 640f))
            }
        }

        // Normalised coordinates (all <= 1.5) are scaled to the 640 px input.
        private fun estimateScale(data: FloatArray, nbox: Int, posFirst: Boolean, nc: Int): Float {
            // Samples about 400 boxes (stride nbox / 400, at least 1, so every 21st of 8400) and
            // takes the largest absolute value of their four coordinates. Coordinate g of a box is
            // at g × nbox + box in feature-first layout, else in a row of nc + 4 values.
            var maxAbs = 0f; val sample = (nbox / 400).coerceAtLeast(1)
            var box = 0
            while (box < nbox) { for (g in 0 until 4) { val coordInd = if (posFirst) g * nbox + box else ((nc + 4) * box) + g; val v = abs(data[coordInd]); if (v > maxAbs) maxAbs = v }; box += sample }
            // A return of 1 means the model already emits pixel coordinates; only the sampled
            // boxes are checked, so a large value elsewhere does not change the result.
            return if (maxAbs <= 1.5f) 640f else 1f
        }

        // Groups nearby play boxes and gives each group to the play zone it overlaps most, else by position, else by majority vote.
        private fun assignClustersToPlayers(detections: ArrayList<DetectedCard>, regions: Map<PlayerRegion, PixelRect>, votes: HashMap<DetectedCard, PlayerRegion>): LinkedHashMap<PlayerRegion, MutableList<DetectedCard>> {
            // Only the three play buckets exist; the fallback vote picks from the values in votes,
            // which the caller fills with these three regions only, so getValue below finds its
            // bucket. No detections return the three empty buckets.
            val buckets = linkedMapOf<PlayerRegion, MutableList<DetectedCard>>(
                PlayerRegion.ME_PLAY to ArrayList(), PlayerRegion.OPPONENT1_PLAY to ArrayList(), PlayerRegion.OPPONENT2_PLAY to ArrayList()
            )
            if (detections.isEmpty()) return buckets
            val groups = ArrayList<Cluster>()
            val assigned = BooleanArray(detections.size)
            // Each unassigned box seeds a group grown through a work stack: a popped box pulls in
            // every unassigned box it overlaps by IoU 0.08 or more, or whose centre lies within
            // 1.25 times the larger side of either box, so groups are connected chains rather than
            // tight neighbourhoods.
            for (seed in detections.indices) {
                if (assigned[seed]) continue
                val queue = ArrayDeque<Int>()
                val merged = ArrayList<DetectedCard>()
                queue.addLast(seed)
                assigned[seed] = true
                while (!queue.isEmpty()) {
                    val current = detections[queue.removeLast()]
                    merged.add(current)
                    val cRect = current.rect
                    val splitCx = (cRect.left + cRect.right) * 0.5f
                    val splitCy = (cRect.top + cRect.bottom) * 0.5f
                    val splitVal = max(cRect.width(), cRect.height()).coerceAtLeast(1f)
                    for (j in detections.indices) {
                        if (assigned[j]) continue
                        val oVal = detections[j].rect
                        val joinCx = (oVal.left + oVal.right) * 0.5f
                        val joinCy = (oVal.top + oVal.bottom) * 0.5f
                        val joinVal = max(oVal.width(), oVal.height()).coerceAtLeast(1f)
                        val overlapping = iou(cRect, oVal) >= 0.08f
                        // Example: two 40×60 boxes with centres 70 px apart are joined because 70
                        // ≤ 60 × 1.25 = 75, even with no overlap.
                        val close = hypot(splitCx - joinCx, splitCy - joinCy) <= max(splitVal, joinVal) * 1.25f
                        if (overlapping || close) {
                            assigned[j] = true
                            queue.addLast(j)
                        }
                    }
                }
                val rect = PixelRect(merged.minOf { it.rect.left }, merged.minOf { it.rect.top }, merged.maxOf { it.rect.right }, merged.maxOf { it.rect.bottom })
                groups.add(Cluster(merged, rect))
            }
            for (group in groups) {
                // Each group's bounding box is scored by the fraction of its area inside each play
                // region present in the map; the area is floored at 1 so an empty box cannot
                // divide by zero.
                val areaNorm = group.rect.area().coerceAtLeast(1f)
                val bounds = group.rect
                val candidates = listOf(PlayerRegion.ME_PLAY, PlayerRegion.OPPONENT1_PLAY, PlayerRegion.OPPONENT2_PLAY).mapNotNull { p ->
                    val rect = regions[p] ?: return@mapNotNull null
                    Triple(p, intersectionArea(bounds, rect) / areaNorm, rect)
                }
                val bestRegion = candidates.sortedByDescending { it.second }.firstOrNull()
                // Below 20 % coverage the group's centre, divided by 640, picks a zone: a middle
                // column in the lower part for me, the left or right band between 0.12 and 0.65 of
                // the height for an opponent. Otherwise the most common per-box vote wins; boxes
                // missing from votes count under null, and a null winner falls back to ME_PLAY.
                val chosen = if (bestRegion != null && bestRegion.second >= 0.2f) bestRegion.first else {
                    val nx = (bounds.left + bounds.right) * 0.5f / 640f
                    val ny = (bounds.top + bounds.bottom) * 0.5f / 640f
                    when {
                        nx > 0.43f && nx < 0.57f && ny > 0.45f -> PlayerRegion.ME_PLAY
                        nx < 0.35f && ny > 0.12f && ny < 0.65f -> PlayerRegion.OPPONENT1_PLAY
                        nx > 0.65f && ny > 0.12f && ny < 0.65f -> PlayerRegion.OPPONENT2_PLAY
                        else -> group.items.groupingBy { votes[it] }.eachCount().maxByOrNull { it.value }?.key ?: PlayerRegion.ME_PLAY
                    }
                }
                buckets.getValue(chosen).addAll(group.items)
            }
            return buckets
        }
    }

    /**
     * Input, pixel and output arrays are kept between frames and reallocated only when a size or
     * shape changes, so every inference on this instance writes into the same memory.
     */
    private var pixelBuffer: IntArray? = null
    private var inputBuffer: ByteBuffer? = null
    private var inputBufferNhwc: ByteBuffer? = null
    private var output2d: Array<FloatArray>? = null
    private var shape2d: IntArray? = null
    private var output3d: Array<Array<FloatArray>>? = null
    private var shape3d: IntArray? = null
    private var output4d: Array<Array<Array<FloatArray>>>? = null
    private var shape4d: IntArray? = null
    private var cachedOutputSize: Int = -1
    private var pixelFloats: FloatArray? = null
    private var letterboxCache: Bitmap? = null

    /**
     * Zone chosen for the last GuanDan box that overlapped two or more play zones; it breaks near
     * ties for the next such box and is cleared whenever a box of another game reaches zone
     * matching.
     */
    @Volatile
    private var lastGuanDanPlayer: PlayerRegion? = null
    /**
     * GuanDan tie-break counters: debugAnalyzeLetterbox832 resets them at the start of each
     * GuanDan frame and raises them when a near tie is seen and when the earlier zone wins it.
     */
    private var arbitrationCount = 0
    private var arbitrationChanges = 0
    private var guanDanFrameCount = 0L
    private var lastLogTime = 0L

    // Card positions seen above my play zone in earlier frames (DouDiZhu, three players).
    private val historyQueue = ArrayDeque<List<BottomCandidate>>(); private var previousBoxes: List<BottomCandidate> = emptyList(); private var recallApplied = false; private var recallTimestamp = 0L

    /**
     * Both are built on first use through TfliteModelLoader; interpreter may be null, in which
     * case detection and debug analysis return empty or null results.
     */
    private val modelAsset by lazy { TfliteModelLoader(this, 0)() as MappedAssetModel }
    private val interpreter: Interpreter? by lazy { TfliteModelLoader(this, 1)() as Interpreter? }

    /**
     * Maps an 8-bit channel value to [0, 1], e.g. 255 to 1.0 and 128 to about 0.502.
     */
    private val normLut = FloatArray(256) { i -> i / 255f }

    // Sigmoid sampled every 0.1 on [-80, 80].
    private val sigmoidTable = FloatArray(1601) { i -> (1f / (exp(-((i - 800) * 0.1f)) + 1f)).coerceIn(0f, 1f) }

    /**
     * Scores already in [0, 1] are taken as probabilities and returned unchanged; others are
     * clamped to [-80, 80] and mapped to index (x + 80) × 10, truncated, so x = 2.05 reads index
     * 820, the sample at 2.0, giving about 0.881.
     */
    private fun sigmoidLookupInst(x: Float): Float { if (x in 0f..1f) return x; val idx = (((x.coerceIn(-80f, 80f) + 80f) * 10f).toInt()).coerceIn(0, 1600); return sigmoidTable[idx] }

    /**
     * Builds the interpreter with 2 to 6 threads depending on the CPU count and XNNPACK on, trying
     * a GPU delegate, then NNAPI, then plain CPU. The GPU delegate is created with reduced
     * precision allowed, or with default options if that fails; each failed option is logged
     * before the next is tried.
     */
    internal fun createInterpreter(): Interpreter {
        val model = modelAsset.buffer
        val numThreads = Runtime.getRuntime().availableProcessors().coerceIn(2, 6)
        val gpu: GpuDelegate? = runCatching { GpuDelegate(GpuDelegate.Options().setPrecisionLossAllowed(true)) }
            .getOrElse { runCatching { GpuDelegate() }.getOrNull() }
        // The GPU path runs only when the compatibility list accepts this device and a delegate
        // was created; a successful interpreter returns here and keeps the delegate.
        if (CompatibilityList().isDelegateSupportedOnThisDevice && gpu != null) {
            val gpuResult = runCatching { Interpreter(model, Interpreter.Options().apply { setNumThreads(numThreads); setUseXNNPACK(true); addDelegate(gpu) }) }
            gpuResult.getOrNull()?.let { return it }
            gpuResult.exceptionOrNull()?.let { Log.w("CardCounter", "TFLite GPU 未启用: ${it.message}") }
        }
        // Reached when the GPU path was skipped or failed, so the delegate is released before
        // NNAPI is tried.
        gpu?.close()
        val nnApi = runCatching { NnApiDelegate() }
        // mapCatching turns an interpreter construction error into a failure, and onFailure then
        // closes the NNAPI delegate if one was created.
        val nnApiResult = nnApi.mapCatching {
            Interpreter(model, Interpreter.Options().apply { setNumThreads(numThreads); setUseXNNPACK(true); addDelegate(it) })
        }.onFailure { nnApi.getOrNull()?.close() }
        nnApiResult.getOrNull()?.let { return it }
        nnApiResult.exceptionOrNull()?.let { Log.w("CardCounter", "TFLite NNAPI 未启用: ${it.message}") }
        // CPU fallback; an exception here is not caught and reaches the caller.
        return Interpreter(model, Interpreter.Options().setNumThreads(numThreads).setUseXNNPACK(true))
    }

    /**
     * Saves the letterboxed model input, with region outlines and names drawn on it, as a JPEG
     * through MediaStore. Any exception while drawing or saving is logged and swallowed; in
     * finally the letterbox is recycled when its result asks for it and it is not the source.
     */
    fun saveDebugInput(src: Bitmap, playerCount: Int, profile: RecognitionProfile, game: GameType) {
        val letterbox = letterbox(src)
        val input832 = letterbox.bitmap832
        val processedW = letterbox.regionSpaceWidth; val processedH = letterbox.regionSpaceHeight
        try {
            try {
                // Draws directly on the letterbox when it is a mutable ARGB_8888 bitmap other than
                // the source, as the cached letterbox is, so the outlines stay in the cache until
                // the next letterbox call repaints it; otherwise draws on an ARGB_8888 copy, or on
                // the letterbox itself if copying returns null.
                val mutable = when {
                    input832.config == Bitmap.Config.ARGB_8888 && input832.isMutable && input832 !== src -> input832
                    input832.config == Bitmap.Config.ARGB_8888 -> input832.copy(Bitmap.Config.ARGB_8888, true)
                    else -> input832.copy(Bitmap.Config.ARGB_8888, true)?.also { Canvas(it).drawBitmap(input832, 0f, 0f, null) }
                } ?: input832
                val canvas = Canvas(mutable)
                val regionsF = buildRegions(playerCount, game)
                val stroke = 4f * displayScale
                val titleColor = Color.WHITE
                val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = titleColor; textSize = 28f * displayScale; setShadowLayer(2f * displayScale, 1f, 1f, Color.BLACK) }
                val regionColors = mapOf(PlayerRegion.ME_HAND to Color.RED, PlayerRegion.ME_PLAY to Color.GREEN,
                    PlayerRegion.OPPONENT1_PLAY to Color.BLUE, PlayerRegion.OPPONENT2_PLAY to 0xFFFFCC00.toInt(), PlayerRegion.OPPONENT3_PLAY to Color.MAGENTA)
                val regionNames = mapOf(PlayerRegion.ME_HAND to "me_hand(手牌)", PlayerRegion.ME_PLAY to "me_play(出牌)",
                    PlayerRegion.OPPONENT1_PLAY to "opp1_play", PlayerRegion.OPPONENT2_PLAY to "opp2_play", PlayerRegion.OPPONENT3_PLAY to "opp3_play(对家)")
                regionsF.forEach { (region, rect) ->
                    val color = regionColors[region] ?: Color.WHITE
                    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color; style = Paint.Style.STROKE; strokeWidth = stroke })
                    val name = regionNames[region] ?: region.name
                    canvas.drawText(name, rect.left, rect.top - 4f, titlePaint)
                }
                // The file name carries the profile, the region size measured before scaling and
                // the current time in milliseconds, so repeated saves get distinct names.
                val filename = "cardcounter_debug_lb640_${profile.name}_${processedW}x${processedH}_${System.currentTimeMillis()}.jpg"
                val contentValues = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, filename); put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") }
                // RELATIVE_PATH is a column from Android 10 (API 29); on older versions the image
                // goes to the media store's default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/CardCounter/训练数据")
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // With no URI nothing is written and a warning is logged; the output stream is
                // closed by use after compression at quality 92.
                if (uri != null) { resolver.openOutputStream(uri)?.use { out -> mutable.compress(Bitmap.CompressFormat.JPEG, 92, out) } } else { Log.w("CardCounter", "保存模型输入图失败: 无法创建 MediaStore 条目") }
                // Only a separate copy is recycled here; the letterbox itself is handled in
                // finally.
                if (mutable != input832) mutable.recycle()
            } catch (e: Exception) { Log.e("CardCounter", "保存模型输入图到相册异常", e) }
        } finally { if (letterbox.shouldRecycleLetterbox && input832 != src) input832.recycle() }
    }

    /**
     * Runs one full recognition on a plain grey 512×512 image so that model loading, interpreter
     * creation and buffer allocation happen before the first real frame.
     */
    fun warmup() {
        val profile = RecognitionProfile.GENERAL
        val gameType = GameType.DouDiZhu
        val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888); bmp.eraseColor(0xFF777777.toInt())
        try { recognize(bmp, null, gameType, 3, profile, null) } finally { bmp.recycle() }
    }

    // Scales the source into a grey 640x640 letterbox; region sizes are reported before scaling.
    internal fun letterbox(src: Bitmap): LetterboxResult {
        val width = src.width
        val height = src.height
        var work = src
        if (width >= 8 && height >= 8) {
            val fw = width.toFloat()
            // Landscape content inside a tall capture: keep the centred 16:9 band.
            if (height > 1.28f * fw) {
                work = try {
                    // Example: a 1080×2400 capture is taller than 1.28 × 1080 = 1382.4, so it is
                    // cut to a 1080×607 band starting at y = 896; a crop within 2 px of the full
                    // height is skipped and the whole image kept.
                    val cropH = (fw * 0.5625f).toInt().coerceIn(1, height)
                    if (cropH < height - 2) {
                        val spare = height - cropH
                        Bitmap.createBitmap(src, 0, (spare / 2).coerceIn(0, spare), width, cropH)
                    } else src
                } catch (e: Exception) {
                    Log.w("CardCounter", "嵌入式横屏中心裁切失败，使用整图", e)
                    src
                }
            }
        }
        // recycleW tracks whether work is a bitmap made here, so the caller's bitmap is never
        // recycled by this method.
        var recycleW = work != src
        val regionW = work.width
        val regionH = work.height
        val maxDim = max(regionW, regionH)
        // The longer side is capped at 1280 before drawing, e.g. 1920×1080 becomes 1280×720; the
        // region size was already taken before this step.
        if (maxDim > 1280) {
            val ratio = 1280f / maxDim
            val sw = (regionW * ratio).toInt()
            val sh = (regionH * ratio).toInt()
            val resized = Bitmap.createScaledBitmap(work, if (sw < 1) 1 else sw, if (sh < 1) 1 else sh, true)
            if (recycleW) work.recycle()
            recycleW = true
            work = resized
        }
        val srcW = work.width.toFloat()
        val srcH = work.height.toFloat()
        // A bitmap with no area cannot be scaled, so a fresh grey 640×640 image is returned and
        // flagged for recycling.
        if (srcW <= 0f || srcH <= 0f) {
            if (recycleW) work.recycle()
            val fail = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).apply { Canvas(this).drawColor(0xFF777777.toInt()) }
            return LetterboxResult(fail, regionW, regionH, true)
        }
        // Input already 640×640 is used as is; its recycle flag is true only if it was made here
        // by cropping or scaling.
        if (work.width == 640 && work.height == 640) return LetterboxResult(work, regionW, regionH, recycleW)
        // Fits the longer side and centres the picture between grey bars. Example: 1280×720 scales
        // by 0.5 to 640×360, drawn from y = 140 with 140 px bars above and below.
        val scale = minOf(640f / srcW, 640f / srcH)
        val drawW = (srcW * scale).toInt().let { if (it < 1) 1 else it }
        val drawH = (srcH * scale).toInt().let { if (it < 1) 1 else it }
        // The output reuses letterboxCache and is returned with recycling off, so its pixels are
        // overwritten by the next call and must not be held across frames.
        val out = letterboxCache?.takeIf { it.width == 640 && it.height == 640 } ?: Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).also { letterboxCache = it }
        val canvas = Canvas(out)
        canvas.drawColor(0xFF777777.toInt())
        val left = (640 - drawW) / 2f
        val top = (640 - drawH) / 2f
        canvas.drawBitmap(work, null, RectF(left, top, drawW + left, drawH + top), Paint(Paint.FILTER_BITMAP_FLAG))
        if (recycleW) work.recycle()
        return LetterboxResult(out, regionW, regionH, false)
    }

    /**
     * Writes the pixels as 32-bit floats in planar order, all red values, then green, then blue,
     * each scaled to [0, 1]. A 640×640 image has 409,600 pixels and needs a 4,915,200-byte direct
     * buffer (3 channels × 4 bytes); the buffer is reallocated only when its capacity differs, and
     * the pixel and float scratch arrays are shared with fillNhwcBuffer.
     */
    private fun fillNchwBuffer(bmp: Bitmap, w: Int, h: Int): ByteBuffer {
        val plane = w * h
        val count = plane * 3
        val floatSize = plane * 12
        val l = inputBuffer
        if (l == null || l.capacity() != floatSize) inputBuffer = ByteBuffer.allocateDirect(floatSize).order(ByteOrder.nativeOrder())
        val target = inputBuffer!!.apply { clear() }
        val cachedPixels = pixelBuffer
        if (cachedPixels == null || cachedPixels.size != plane) pixelBuffer = IntArray(plane)
        val pixels = pixelBuffer!!
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        var row = pixelFloats
        if (row == null || row.size < count) { row = FloatArray(count); pixelFloats = row }
        // Channels come from the packed ARGB int: bits 16 to 23 are red, 8 to 15 green, 0 to 7
        // blue; alpha is ignored.
        for (idx in 0 until plane) { val pixel = pixels[idx]; row[idx] = normLut[(pixel shr 16) and 0xFF]; row[plane + idx] = normLut[(pixel shr 8) and 0xFF]; row[plane * 2 + idx] = normLut[pixel and 0xFF] }
        target.asFloatBuffer().put(row, 0, count); target.rewind(); return target
    }

    /**
     * Same conversion as fillNchwBuffer but interleaved per pixel (R, G, B, R, G, B, ...), for
     * models whose input tensor puts channels last; it keeps its own direct buffer.
     */
    private fun fillNhwcBuffer(bmp: Bitmap, w: Int, h: Int): ByteBuffer {
        val plane = w * h
        val count = plane * 3
        val floatSize = plane * 12
        val l = inputBufferNhwc
        if (l == null || l.capacity() != floatSize) inputBufferNhwc = ByteBuffer.allocateDirect(floatSize).order(ByteOrder.nativeOrder())
        val target = inputBufferNhwc!!.apply { clear() }
        val cachedPixels = pixelBuffer
        if (cachedPixels == null || cachedPixels.size != plane) pixelBuffer = IntArray(plane)
        val pixels = pixelBuffer!!
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        var row = pixelFloats
        if (row == null || row.size < count) { row = FloatArray(count); pixelFloats = row }
        var idx = 0; for (ind in 0 until plane) { val pixel = pixels[ind]; row[idx++] = normLut[(pixel shr 16) and 0xFF]; row[idx++] = normLut[(pixel shr 8) and 0xFF]; row[idx++] = normLut[pixel and 0xFF] }
        target.asFloatBuffer().put(row, 0, count); target.rewind(); return target
    }

    private var flatOutput: FloatArray? = null
    /**
     * One flat array is kept and reused while the requested size stays the same, so each runModel
     * result is overwritten by the next inference.
     */
    private fun obtainOutputBuffer(size: Int): FloatArray { if (cachedOutputSize != size || flatOutput == null) { flatOutput = FloatArray(size); cachedOutputSize = size }; return flatOutput!! }

    /**
     * Runs the interpreter into a nested array shaped like the output tensor, cached with a copy
     * of its shape and reused while the shape repeats, then copies it row by row into the shared
     * flat array. Order is row-major: for shape [1, 40, 8400], element (0, c, n) lands at c × 8400
     * + n.
     */
    private fun runModel(interp: Interpreter, inputBuf: ByteBuffer, shape: IntArray): FloatArray {
        val total = shape.fold(1) { acc, dim -> acc * dim }
        when (shape.size) { 2 -> { val s2 = this.shape2d; val o2d = if (s2 == null || !s2.contentEquals(shape) || this.output2d == null) Array(shape[0]) { FloatArray(shape[1]) }.also { this.output2d = it; this.shape2d = shape.copyOf() } else this.output2d!!; interp.run(inputBuf, o2d); val flat = obtainOutputBuffer(shape[0] * shape[1]); var fi = 0; for (i0 in 0 until shape[0]) { System.arraycopy(o2d[i0], 0, flat, fi, shape[1]); fi += shape[1] }; return flat }
            3 -> { val s3 = this.shape3d; val o3d = if (s3 == null || !s3.contentEquals(shape) || this.output3d == null) Array(shape[0]) { Array(shape[1]) { FloatArray(shape[2]) } }.also { this.output3d = it; this.shape3d = shape.copyOf() } else this.output3d!!; interp.run(inputBuf, o3d); val d0 = shape[0]; val d1 = shape[1]; val d2 = shape[2]; val flat = obtainOutputBuffer(d0 * d1 * d2); var fi = 0; for (i0 in 0 until d0) { for (i1 in 0 until d1) { System.arraycopy(o3d[i0][i1], 0, flat, fi, d2); fi += d2 } }; return flat }
            4 -> { val s4 = this.shape4d; val o4d = if (s4 == null || !s4.contentEquals(shape) || this.output4d == null) Array(shape[0]) { Array(shape[1]) { Array(shape[2]) { FloatArray(shape[3]) } } }.also { this.output4d = it; this.shape4d = shape.copyOf() } else this.output4d!!; interp.run(inputBuf, o4d); val d0 = shape[0]; val d1 = shape[1]; val d2 = shape[2]; val d3 = shape[3]; val flat = obtainOutputBuffer(total); var fi = 0; for (i0 in 0 until d0) { for (i1 in 0 until d1) { for (i2 in 0 until d2) { System.arraycopy(o4d[i0][i1][i2], 0, flat, fi, d3); fi += d3 } } }; return flat }
            else -> Log.e("CardCounter", "不支持的 TFLite 输出维度: ${shape.contentToString()}") }
        // Outputs of any other rank are only logged, and a zero-filled array of the full element
        // count is returned without running the model.
        return FloatArray(total) }

    /**
     * Reads play_zone_recall_mode from preferences on every call and clamps it to 0..2: 1 gives
     * the lowest thresholds, 2 the highest, anything else the defaults. Four or more players use
     * the lower value of each pair, and GuanDan with four or more players lowers the first
     * threshold by 0.02 with a floor of 0.20, e.g. 0.30 becomes 0.28 in default mode.
     */
    private fun thresholdsFor(playerCount: Int, game: GameType): RegionConfThresholds {
        val isEight = playerCount >= 4
        val prefs = context.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        val recallMode = prefs.getInt("play_zone_recall_mode", 0).coerceIn(0, 2)
        return when (recallMode) {
            1 -> {
                var base = if (isEight) 0.26f else 0.28f
                if (game == GameType.GuanDan && playerCount >= 4) base = (base - 0.02f).coerceAtLeast(0.20f)
                RegionConfThresholds(base, if (isEight) 0.22f else 0.24f, if (isEight) 0.16f else 0.18f)
            }
            2 -> RegionConfThresholds(if (isEight) 0.44f else 0.48f, if (isEight) 0.48f else 0.52f, if (isEight) 0.36f else 0.40f)
            else -> {
                var base = if (isEight) 0.30f else 0.34f
                if (game == GameType.GuanDan && playerCount >= 4) base = (base - 0.02f).coerceAtLeast(0.20f)
                if (isEight) RegionConfThresholds(base, 0.33f, 0.23f) else RegionConfThresholds(base, 0.36f, 0.26f)
            }
        }
    }

    /**
     * Per-zone cleanup in a fixed order: same-card suppression at IoU 0.5, per-rank suppression at
     * 0.66, cross-class duplicate removal, then the copy limit. The limit relabels surplus boxes
     * to other suits, so overlaps must be removed first or a doubled box would turn into an extra
     * card of another suit.
     */
    private fun finalizeBoxes(rankAware: Boolean, topCount: Int, logDrops: Boolean, boxes: List<DetectedCard>): List<Card> {
        return suppressPerCardType(boxes).let { suppressPerPlayer(it, 0.66f, rankAware, topCount) }
            .let { suppressDuplicates(it, rankAware) }
            .let { limitPerRankAndSuit(it, topCount, logDrops) }
    }

    /**
     * Same pipeline with logging of dropped boxes switched off; decodeOutput uses it for every
     * frame.
     */
    private fun finalizeBoxesQuiet(rankAware: Boolean, topCount: Int, boxes: List<DetectedCard>): List<Card> {
        return suppressPerCardType(boxes).let { suppressPerPlayer(it, 0.66f, rankAware, topCount) }
            .let { suppressDuplicates(it, rankAware) }
            .let { limitPerRankAndSuit(it, topCount, false) }
    }

    /**
     * Decides which zone a cluster belongs to, or null to ignore it. The hand wins first when half
     * the cluster's area or its centre lies inside it; otherwise the centre, divided by 640, is
     * matched against fixed bands whose layout depends on the player count.
     */
    private fun assignPlayer(cl: CardCluster, regions: Map<PlayerRegion, PixelRect>, playerCount: Int, game: GameType, params: V2ProfileParams): PlayerRegion? {
        val handRect = regions[PlayerRegion.ME_HAND]
        if (handRect != null) {
            val io = intersectionArea(cl.rect, handRect) / cl.rect.area()
            val center = cl.center
            val inHand = center.x >= handRect.left && center.x <= handRect.right && center.y >= handRect.top && center.y <= handRect.bottom
            if (io >= 0.5f || inHand) return PlayerRegion.ME_HAND
        }
        // In three-player DouDiZhu a cluster close to a remembered card of the same rank is
        // ignored before any position test.
        if (game == GameType.DouDiZhu && playerCount == 3 && matchesPreviousRound(cl, params)) return null
        val cx = cl.center.x / 640f; val cy = cl.center.y / 640f
        // Clusters of one or two cards must sit further toward the edges to count as an
        // opponent's. Example with three players and a centre at x 0.30, y 0.40: a five-card
        // cluster goes to OPPONENT1_PLAY since 0.30 < 0.37, while a single card matches no band
        // and yields null.
        val isSingle = cl.items.size <= 2
        if (playerCount <= 2) {
            return when {
                cx > 0.45f && cx < 0.55f && cy > 0.42f -> PlayerRegion.ME_PLAY
                cx < 0.37f && cy > 0.20f && cy < 0.50f -> PlayerRegion.OPPONENT1_PLAY
                // With two players both side bands map to the single opponent.
                cx > 0.6f && cy > 0.20f && cy < 0.50f -> PlayerRegion.OPPONENT1_PLAY
                else -> null
            }
        }
        if (playerCount == 3) {
            val leftThreshold = if (isSingle) 0.25f else 0.37f
            val rightThreshold = if (isSingle) 0.72f else 0.6f
            return when {
                cx > 0.45f && cx < 0.55f && cy > 0.42f -> {
                    if (game == GameType.DouDiZhu && matchesPreviousRound(cl, params)) null else PlayerRegion.ME_PLAY
                }
                cx < leftThreshold && cy > 0.13f && cy < 0.60f -> {
                    if (game == GameType.DouDiZhu && matchesPreviousRound(cl, params)) null else PlayerRegion.OPPONENT1_PLAY
                }
                cx > rightThreshold && cy > 0.13f && cy < 0.60f -> {
                    if (game == GameType.DouDiZhu && matchesPreviousRound(cl, params)) null else PlayerRegion.OPPONENT2_PLAY
                }
                else -> null
            }
        }
        val leftThreshold = if (isSingle) 0.25f else 0.39f
        val rightThreshold = if (isSingle) 0.72f else 0.61f
        return when {
            cx > 0.45f && cx < 0.55f && cy > 0.42f -> PlayerRegion.ME_PLAY
            // Four or more players add a top-centre band for the player opposite, and the side
            // bands span most of the height, from 0.10 to 0.90.
            cx > 0.4f && cx < 0.58f && cy < 0.38f -> PlayerRegion.OPPONENT3_PLAY
            cx < leftThreshold && cy > 0.10f && cy < 0.90f -> PlayerRegion.OPPONENT1_PLAY
            cx > rightThreshold && cy > 0.10f && cy < 0.90f -> PlayerRegion.OPPONENT2_PLAY
            else -> null
        }
    }

    // True when a card of the same rank was remembered close to one of the cluster's cards.
    private fun matchesPreviousRound(cluster: CardCluster, params: V2ProfileParams): Boolean {
        // Compares each box centre with every remembered centre of the same rank, from this
        // frame's recall and up to four earlier lists, using the squared distance against a fixed
        // limit so no square root is needed; suits are not compared.
        val prevBoxes = previousBoxes + historyQueue.flatten()
        if (prevBoxes.isEmpty()) return false
        for (detection in cluster.items) {
            val dcx = (detection.rect.left + detection.rect.right) * 0.5f
            val dcy = (detection.rect.top + detection.rect.bottom) * 0.5f
            for (box in prevBoxes) {
                if (box.card.rank != detection.card.rank) continue
                val dx = dcx - box.center.x; val dy = dcy - box.center.y
                val dist = dy * dy + dx * dx
                if (dist <= 110755.83f) return true
            }
        }
        return false
    }

    /**
     * Fills the input buffer in the layout the first input tensor asks for: NCHW when dimension 1
     * is 3, NHWC when dimension 3 is 3, NCHW with a warning otherwise. The buffer is sized from
     * the bitmap itself, which letterbox provides as 640×640.
     */
    private fun detectV2(bitmap: Bitmap, w: Int, h: Int, game: GameType, playerCount: Int, profile: RecognitionProfile, cardsLeft: Int?): Pair<FrameRecognition, List<BoxWithLabel>> {
        val interp = interpreter ?: return Pair(FrameRecognition(), emptyList())
        val bw = bitmap.width; val bh = bitmap.height
        val shape = interp.getInputTensor(0).shape()
        val isNchw = shape.size == 4 && shape[1] == 3
        val isNhwc = shape.size == 4 && shape[3] == 3
        val nchw = when { isNchw -> fillNchwBuffer(bitmap, bw, bh); isNhwc -> fillNhwcBuffer(bitmap, bw, bh); else -> { Log.w("CardCounter", "TFLite 输入形状 ${shape.contentToString()}，默认 NCHW（与 Ultralytics 一致）"); fillNchwBuffer(bitmap, bw, bh) } }
        nchw.rewind()
        val outShape = interp.getOutputTensor(0).shape()
        val output = runModel(interp, nchw, outShape)
        return decodeOutput(output, outShape, game, playerCount, profile, cardsLeft)
    }

    /** Turns the model output (flattened, of shape outShape) into this frame's cards and labelled boxes. */
    internal fun decodeOutput(output: FloatArray, outShape: IntArray, game: GameType, playerCount: Int, profile: RecognitionProfile, cardsLeft: Int?): Pair<FrameRecognition, List<BoxWithLabel>> {
        // Works out the output layout, updates the recall history, thresholds every box, splits
        // hand boxes from the rest, clusters the rest and assigns clusters to zones, then cleans
        // each zone. It mutates the recall fields, so frames must be decoded in order on one
        // instance.
        val topCount = resolveTopCount(game, playerCount, cardsLeft)
        val params = ProfileParamsRegistry.paramsByKind[profile] as V2ProfileParams
        if (outShape.size < 2) return Pair(FrameRecognition(), emptyList())
        val nbox: Int; val nc: Int; val posFirst: Boolean
        // When the last dimension is more than twice the middle one (and the middle is at least
        // 8), values are grouped by feature with boxes contiguous, e.g. [1, 40, 8400] is 40
        // features over 8400 boxes; the transposed [1, 8400, 40] stores each box's 40 values
        // together. Any other shape with a second dimension of at least 8 is read feature-first.
        if (outShape.size >= 3 && outShape[2] > outShape[1] * 2 && outShape[1] >= 8) { nc = outShape[1]; nbox = outShape[2]; posFirst = true }
        else if (outShape.size >= 3 && outShape[1] > outShape[2] * 2 && outShape[2] >= 8) { nc = outShape[2]; nbox = outShape[1]; posFirst = false }
        else if (outShape[1] >= 8) { nc = outShape[1]; nbox = if (outShape.size >= 3) outShape[2] else outShape[outShape.size - 1]; posFirst = true }
        else { Log.w("CardCounter", "V2 无法解析模型输出 shape=${outShape.contentToString()}"); return Pair(FrameRecognition(), emptyList()) }
        // The first four features are read as box centre x, centre y, width and height and the
        // rest as class scores, which must number 1 to 512.
        val nCls = nc - 4
        if (nCls !in 1..512) { Log.e("CardCounter", "V2 模型 nc=$nCls 非法"); return Pair(FrameRecognition(), emptyList()) }

        // The previous frame's recalled cards move into the history and refresh its timestamp; the
        // history keeps at most four lists.
        if (previousBoxes.isNotEmpty()) {
            historyQueue.addLast(previousBoxes)
            recallTimestamp = SystemClock.elapsedRealtime()
        }
        while (historyQueue.size > 4) historyQueue.removeFirst()
        previousBoxes = emptyList()
        recallApplied = false
        val now = SystemClock.elapsedRealtime()
        // When no recall has been pushed for more than 2.5 s the whole history is forgotten.
        if (recallTimestamp > 0L && now - recallTimestamp > 2500L) historyQueue.clear()

        val regions = buildRegions(playerCount, game)
        // nCls is passed as the class count so that estimateScale's row length nc + 4 equals the
        // full feature count.
        val scale = estimateScale(output, nbox, posFirst, nCls)
        val handBoxes = ArrayList<DetectedCard>()
        val otherBoxes = ArrayList<DetectedCard>()
        val th = thresholdsFor(playerCount, game)
        for (i in 0 until nbox) {
            val cx = if (posFirst) output[i] else output[i * nc]
            val cy = if (posFirst) output[nbox + i] else output[i * nc + 1]
            val bw2 = if (posFirst) output[nbox * 2 + i] else output[i * nc + 2]
            val bh2 = if (posFirst) output[nbox * 3 + i] else output[i * nc + 3]
            val boxW = bw2 * scale
            // Centre and size become corners: a box centred at (320, 300) of size 40×60 spans x
            // 300 to 340 and y 270 to 330.
            val l = cx * scale - boxW / 2f
            val boxH = bh2 * scale
            val t = cy * scale - boxH / 2f
            val rect = PixelRect(l, t, l + boxW, t + boxH)
            var maxIdx = -1; var maxConf = 0f
            // Each box takes its highest class probability; if every score is 0, maxIdx stays -1
            // and the threshold check drops the box.
            for (ci in 0 until nCls) { val prob = sigmoidLookupInst(if (posFirst) output[((4 + ci) * nbox) + i] else output[i * nc + 4 + ci]); if (prob > maxConf) { maxConf = prob; maxIdx = ci } }
            val card = if (maxIdx >= 0) CardCodes.cardFromIndex(maxIdx) else null
            val isJoker = card != null && (card.rank == Rank.SmallJoker || card.rank == Rank.BigJoker)
            val minConf = min(th.meHand, min(th.mePlay, th.oppPlay))
            // This early filter only asks for the lowest of the three zone thresholds, or 0.42 for
            // jokers; class indices without a card mapping are skipped.
            val requiredConf = if (isJoker) min(0.42f, 0.52f) else minConf
            if (maxConf < requiredConf) continue
            val card2 = CardCodes.cardFromIndex(maxIdx) ?: continue
            val det = DetectedCard(rect, card2, maxConf)
            val handRect = regions[PlayerRegion.ME_HAND]
            if (handRect != null) {
                val overlap = intersectionArea(rect, handRect) / rect.area()
                val ccx = (rect.left + rect.right) * 0.5f
                val ccy = (rect.top + rect.bottom) * 0.5f
                val inHand = ccx >= handRect.left && ccx <= handRect.right && ccy >= handRect.top && ccy <= handRect.bottom
                // A box belongs to the hand when at least half its area or its centre lies in the
                // hand rectangle; hand boxes skip clustering entirely.
                if (overlap >= 0.5f || inHand) { handBoxes.add(det); continue }
            }
            otherBoxes.add(det)
        }

        val clusters: List<CardCluster>
        // Zero or one remaining box needs no grouping; each becomes its own cluster.
        if (otherBoxes.size <= 1) {
            clusters = otherBoxes.map { groupOf(listOf(it)) }
        } else {
            val groups = ArrayList<ArrayList<DetectedCard>>()
            val used = BooleanArray(otherBoxes.size)
            for (i in otherBoxes.indices) {
                if (used[i]) continue
                val group = arrayListOf(otherBoxes[i])
                used[i] = true
                var grew = true
                // Grows the group until a full pass adds nothing, so membership is transitive: a
                // box joins when close to any current member, not only the seed. Example for two
                // 40×60 boxes: centres 100 px apart with dy 10 join as one row, since 10 ≤ 24 and
                // 100 ≤ 120.
                while (grew) {
                    grew = false
                    for (j in otherBoxes.indices) {
                        if (used[j]) continue
                        val joins = group.any { member ->
                            val a = member.rect
                            val b = otherBoxes[j].rect
                            val mcx = (a.left + a.right) * 0.5f
                            val mcy = (a.top + a.bottom) * 0.5f
                            val ccx = (b.left + b.right) * 0.5f
                            val ccy = (b.top + b.bottom) * 0.5f
                            val avgW = (b.width() + a.width()) * 0.5f
                            val avgH = (b.height() + a.height()) * 0.5f
                            val dx = abs(mcx - ccx)
                            val dy = abs(mcy - ccy)
                            // Same row of a fanned hand, or the same column of a stack.
                            (dy <= 0.4f * avgH && dx <= avgW * 3f) || (dx <= avgW * 0.2f && dy <= avgH * 1.5f)
                        }
                        if (joins) { group.add(otherBoxes[j]); used[j] = true; grew = true }
                    }
                }
                groups.add(group)
            }
            val built = groups.map { groupOf(it) }
            if (built.isNotEmpty()) {
                // Folds clusters of one or two cards into a nearby larger cluster, smallest first.
                var merged: List<CardCluster> = built.toMutableList()
                mergeLoop@ while (true) {
                    // Each pass visits clusters from smallest to largest and acts only on those of
                    // one or two cards; after any merge the list is rebuilt and the pass restarts,
                    // and the loop ends when a full pass merges nothing. Every merge removes one
                    // cluster, so the loop terminates.
                    for (index in merged.indices.sortedBy { merged[it].items.size }) {
                        val cluster = merged[index]
                        if (cluster.items.isEmpty()) continue
                        val items = cluster.items
                        if (items.size > 2) continue
                        var target: Int? = null
                        var bestScore = Float.MAX_VALUE
                        val center = cluster.center
                        for (other in merged.indices) {
                            if (other == index) continue
                            val big = merged[other]
                            if (big.items.size <= 2) continue
                            val medW = median(items.map { it.rect.width() }.filter { it > 0f })
                            val medH = median(items.map { it.rect.height() }.filter { it > 0f })
                            // Median sizes ignore zero-width or zero-height boxes; if nothing is
                            // left the small cluster cannot be merged by alignment, only by the
                            // single-card distance rule below.
                            if (medW <= 0f || medH <= 0f) continue
                            val maxGap = medW * 2.2f
                            val maxDy = 1.3f * medH
                            val r1 = cluster.rect
                            val r2 = big.rect
                            val gap = if (r1.right < r2.left) r2.left - r1.right else if (r2.right < r1.left) r1.left - r2.right else 0f
                            val dy = abs(center.y - big.center.y)
                            val inter = intersectionArea(r1, r2)
                            // Overlap is the intersection divided by the small cluster's width and
                            // by the lower of the two heights, each floored at 1.
                            val overlapRatio = if (inter <= 0f) 0f else inter / (r1.right - r1.left).coerceAtLeast(1f) / min(r1.height(), r2.height()).coerceAtLeast(1f)
                            val aligned = overlapRatio >= 0.15f || dy <= maxDy
                            val near = gap <= maxGap || (r1.left < r2.right && r1.right > r2.left)
                            // A target must have more than two cards, be vertically aligned
                            // (overlap at least 0.15 or dy within 1.3 median heights), be
                            // horizontally near (gap within 2.2 median widths, or overlapping in
                            // x) and not form a clearly separate row. The lowest score, a quarter
                            // of dy plus the gap, wins; e.g. a 40×60 card 50 px left of a big
                            // cluster with dy 10 scores 2.5 + 50 = 52.5.
                            if (!(overlapRatio <= 0.01f && dy > medH * 0.7f) && aligned && near) {
                                val score = abs(center.y - big.center.y) * 0.25f + gap
                                if (score < bestScore) { target = other; bestScore = score }
                            }
                        }
                        // A lone card with no aligned target falls back to the nearest big cluster
                        // whose centre lies within three of its widths.
                        if (target == null && items.size == 1) {
                            val maxDist = items.first().rect.width() * 3f
                            var bestDist = Float.MAX_VALUE
                            for (other in merged.indices) {
                                if (other == index) continue
                                val big = merged[other]
                                if (big.items.size > 2) {
                                    val dx = center.x - big.center.x
                                    val dy = center.y - big.center.y
                                    val dist = sqrt(dy * dy + dx * dx)
                                    if (dist < bestDist && dist < maxDist) { target = other; bestDist = dist }
                                }
                            }
                        }
                        val targetIndex = target
                        if (targetIndex != null) {
                            // The combined cluster replaces both and is appended at the end, which
                            // shifts indices, so the search restarts from the beginning.
                            val combined = groupOf(merged[targetIndex].items + items)
                            val next = ArrayList<CardCluster>()
                            for (k in merged.indices) if (k != index && k != targetIndex) next.add(merged[k])
                            next.add(combined)
                            merged = next
                            continue@mergeLoop
                        }
                    }
                    break
                }
                clusters = merged
            } else {
                clusters = emptyList()
            }
        }

        // Remember centre-strip cards above my play zone so later clusters at the same spots are ignored.
        if (game == GameType.DouDiZhu && playerCount == 3 && !recallApplied) {
            // Runs once per decode and before zone assignment, so matchesPreviousRound also sees
            // the cards recalled from this very frame. Candidates are clusters of up to three
            // cards and single boxes whose centre lies above my play zone and between 0.339 and
            // 0.599 of the width; a cluster contributes only its first card.
            val playRect = regions[PlayerRegion.ME_PLAY]
            val recalled: List<BottomCandidate> = if (playRect == null) emptyList() else {
                val limitY = playRect.top
                val fromClusters = clusters
                    .filter { it.items.size <= 3 && it.center.y < limitY }
                    .filter { val nx = it.center.x / 640f; nx <= 0.599f && 0.339f <= nx }
                    .map { BottomCandidate(it.items.first().card, PointF(it.center.x, it.center.y)) }
                val fromBoxes = otherBoxes.mapNotNull { det ->
                    val r = det.rect
                    val bcx = (r.left + r.right) * 0.5f
                    val bcy = (r.top + r.bottom) * 0.5f
                    val nx = bcx / 640f
                    if (!(bcy >= limitY) && nx <= 0.599f && 0.339f <= nx) BottomCandidate(det.card, PointF(bcx, bcy)) else null
                }
                val seen = HashSet<String>()
                // Duplicates are removed by rank, suit and centre rounded down to a 5 px cell, so
                // a one-card cluster and its own box count once.
                val unique = (fromClusters + fromBoxes).filter { seen.add("${it.card.rank.name}_${it.card.suit.name}_${it.center.x.toInt() / 5}_${it.center.y.toInt() / 5}") }
                if (unique.isEmpty()) emptyList() else {
                    val ys = unique.map { it.center.y / 640f }
                    val spreadY = (ys.maxOrNull() ?: 0f) - (ys.minOrNull() ?: 0f)
                    // The recall is kept only when it looks like a single row: a vertical spread
                    // over 0.06 of the height (38.4 px) discards it, and so do two or more cards
                    // whose horizontal spread is under 0.05 (32 px).
                    if (spreadY > 0.06f) {
                        emptyList()
                    } else if (unique.size > 1 && run { val xs = unique.map { it.center.x / 640f }; (xs.maxOrNull() ?: 0f) - (xs.minOrNull() ?: 0f) < 0.05f }) {
                        emptyList()
                    } else {
                        unique
                    }
                }
            }
            previousBoxes = recalled
            recallApplied = true
        }

        val myPlay = ArrayList<DetectedCard>()
        val opp1 = ArrayList<DetectedCard>()
        val opp2 = ArrayList<DetectedCard>()
        val opp3 = ArrayList<DetectedCard>()
        for (cluster in clusters) {
            // Clusters with no zone, including those matched to recalled cards, are dropped; a
            // cluster assigned to the hand here adds nothing because hand boxes were separated
            // earlier.
            val region = assignPlayer(cluster, regions, playerCount, game, params) ?: continue
            for (det in cluster.items) {
                when (region) {
                    PlayerRegion.ME_PLAY -> myPlay.add(det)
                    PlayerRegion.OPPONENT1_PLAY -> opp1.add(det)
                    PlayerRegion.OPPONENT2_PLAY -> opp2.add(det)
                    PlayerRegion.OPPONENT3_PLAY -> opp3.add(det)
                    PlayerRegion.ME_HAND -> {}
                }
            }
        }
        val allPlay = ArrayList<DetectedCard>()
        allPlay.addAll(myPlay); allPlay.addAll(opp1); allPlay.addAll(opp2); allPlay.addAll(opp3)
        val rankAware = playerCount >= 4
        // Each zone is capped to its 50 largest boxes and the whole play area to 200 before
        // cleanup; capByArea reorders these lists in place.
        val myPlayCards = finalizeBoxesQuiet(rankAware, topCount, capByArea(myPlay, 50))
        val opp1Cards = finalizeBoxesQuiet(rankAware, topCount, capByArea(opp1, 50))
        val opp2Cards = finalizeBoxesQuiet(rankAware, topCount, capByArea(opp2, 50))
        val opp3Cards = finalizeBoxesQuiet(rankAware, topCount, capByArea(opp3, 50))
        // playZoneCards cleans the whole play area at once, so the copy limit applies across all
        // zones together rather than per player.
        val playZoneCards = finalizeBoxesQuiet(rankAware, topCount, capByArea(allPlay, 200))
        // The hand uses a tighter per-rank IoU of 0.58 and always the rank-aware duplicate rule.
        val handDetections = suppressDuplicates(suppressPerPlayer(suppressPerCardType(capByArea(handBoxes, 200)), 0.58f, rankAware, topCount), true)
        val handCards = limitPerRankAndSuit(handDetections, topCount, false)
        val playRect = regions[PlayerRegion.ME_PLAY]
        // playDetections is the play area after suppression but before the copy limit; it drives
        // the labelled boxes and the position figures below.
        val playDetections = suppressDuplicates(suppressPerPlayer(suppressPerCardType(capByArea(allPlay, 200)), 0.66f, rankAware, topCount), rankAware)
        // minPlayTop is the highest play box top as a fraction of 640, or -1 when there are none;
        // playTop is my play zone's top on the same scale; aboveCount counts boxes whose top lies
        // more than 3 px above that zone.
        val minPlayTop = if (playDetections.isEmpty()) -1f else playDetections.minOf { it.rect.top / 640f }
        val playTop = if (playRect != null) playRect.top / 640f else -1f
        val aboveCount = if (playRect != null && playDetections.isNotEmpty()) playDetections.count { it.rect.top < playRect.top - 3f } else 0
        val summary = FrameRecognition(playZoneCards, handCards, opp1Cards.size, opp2Cards.size, opp3Cards.size, myPlayCards, opp1Cards, opp2Cards, opp3Cards, minPlayTop, playTop, aboveCount)
        // Labelled boxes list hand boxes first, then play boxes, each label prefixed with a hand
        // or play marker before the card.
        val boxes = buildList {
            for (det in handDetections) add(toBoxWithLabel(det).copy(label = "手·${det.card}"))
            for (det in playDetections) add(toBoxWithLabel(det).copy(label = "出·${det.card}"))
        }
        return Pair(summary, boxes)
    }

    /**
     * Debug counterpart of decodeOutput for one 640×640 letterbox: runs the model, records every
     * box scoring at least 0.1 with its zone, threshold and stage, and returns the recognition
     * with the intermediate play box lists. Zones are assigned per box by overlap instead of by
     * clustering, so results can differ from recognize. Returns null without an interpreter or for
     * any other size.
     */
    fun debugAnalyzeLetterbox832(letterbox832: Bitmap, processedW: Int, processedH: Int, game: GameType, playerCount: Int, profile: RecognitionProfile, cardsLeft: Int?): ModelInferenceDebugReport? {
        val interp = interpreter ?: return null
        if (letterbox832.width != 640 || letterbox832.height != 640) {
            Log.w("CardCounter", "debugAnalyzeLetterbox832: 期望 640×640，实际 ${letterbox832.width}×${letterbox832.height}")
            return null
        }
        val width = letterbox832.width
        val height = letterbox832.height
        val inShape = interp.getInputTensor(0).shape()
        val input = when {
            inShape.size == 4 && inShape[1] == 3 -> fillNchwBuffer(letterbox832, width, height)
            inShape.size == 4 && inShape[3] == 3 -> fillNhwcBuffer(letterbox832, width, height)
            else -> fillNchwBuffer(letterbox832, width, height)
        }
        input.rewind()
        val outShape = interp.getOutputTensor(0).shape()
        val output = runModel(interp, input, outShape)
        val topCount = resolveTopCount(game, playerCount, cardsLeft)
        // These keep their defaults when the output shape cannot be parsed or the class count is
        // out of range, so a report still comes back with nbox 0.
        var shapeCopy = IntArray(0)
        val candidates = ArrayList<AnchorDebugRow>()
        val th = thresholdsFor(playerCount, game)
        var result: Pair<FrameRecognition, List<BoxWithLabel>> = Pair(FrameRecognition(), emptyList())
        var rawBoxes: List<BoxWithLabel> = emptyList()
        var nmsBoxes: List<BoxWithLabel> = emptyList()
        var scale = 1f
        var nbox = 0
        if (outShape.size >= 2) {
            var nc = 0
            var posFirst = true
            var parsed = true
            if (outShape.size >= 3 && outShape[2] > outShape[1] * 2 && outShape[1] >= 8) { nbox = outShape[2]; nc = outShape[1] }
            else if (outShape.size >= 3 && outShape[1] > outShape[2] * 2 && outShape[2] >= 8) { nbox = outShape[1]; nc = outShape[2]; posFirst = false }
            else if (outShape[1] >= 8) { nc = outShape[1]; nbox = if (outShape.size >= 3) outShape[2] else outShape[outShape.size - 1] }
            else parsed = false
            if (!parsed) {
                Log.w("CardCounter", "无法解析模型输出 shape=${outShape.contentToString()}")
                shapeCopy = outShape.copyOf()
                nbox = 0
            } else {
                val nCls = nc - 4
                if (nCls in 1..512) {
                    shapeCopy = outShape.copyOf()
                    val regions = buildRegions(playerCount, game)
                    // GuanDan tie-break counters start over for each analysed frame, and the frame
                    // counter grows by one.
                    if (game == GameType.GuanDan) { arbitrationCount = 0; arbitrationChanges = 0; guanDanFrameCount += 1L }
                    scale = estimateScale(output, nbox, posFirst, nCls)
                    val playBoxes = ArrayList<DetectedCard>()
                    val myPlayBoxes = ArrayList<DetectedCard>()
                    val handBoxes = ArrayList<DetectedCard>()
                    val opp1Boxes = ArrayList<DetectedCard>()
                    val opp2Boxes = ArrayList<DetectedCard>()
                    val opp3Boxes = ArrayList<DetectedCard>()
                    val missSamples = ArrayList<String>()
                    for (i in 0 until nbox) {
                        val cx = if (posFirst) output[i] else output[i * nc]
                        val cy = if (posFirst) output[nbox + i] else output[i * nc + 1]
                        val bw2 = if (posFirst) output[nbox * 2 + i] else output[i * nc + 2]
                        val bh2 = if (posFirst) output[nbox * 3 + i] else output[i * nc + 3]
                        val boxW = bw2 * scale
                        val boxH = bh2 * scale
                        val l = cx * scale - boxW / 2f
                        val t = cy * scale - boxH / 2f
                        val rect = PixelRect(l, t, boxW + l, boxH + t)
                        var maxConf = 0f
                        var maxIdx = -1
                        for (ci in 0 until nCls) {
                            val prob = sigmoidLookupInst(if (posFirst) output[(ci + 4) * nbox + i] else output[i * nc + 4 + ci])
                            if (prob > maxConf) { maxConf = prob; maxIdx = ci }
                        }
                        val card = if (maxIdx >= 0) CardCodes.cardFromIndex(maxIdx) else null
                        val area = rect.area()
                        var region: PlayerRegion?
                        if (area <= 0f) {
                            region = null
                        } else {
                            region = PlayerRegion.ME_HAND
                            val handRect = regions[PlayerRegion.ME_HAND]
                            val playRect = regions[PlayerRegion.ME_PLAY]
                            val handOverlap = if (handRect != null) intersectionArea(rect, handRect) / area else 0f
                            val bcy = (rect.top + rect.bottom) / 2f
                            val bcx = (rect.left + rect.right) / 2f
                            // Only boxes below my play zone that touch the hand area stay in the hand.
                            if (handRect == null || playRect == null || !(bcy >= playRect.bottom) || !(handOverlap >= 0.08f) && !(bcx >= handRect.left && bcx <= handRect.right && bcy >= handRect.top && bcy <= handRect.bottom)) {
                                // Boxes not kept in the hand are matched to play zones; a zone
                                // counts only when at least half the box area lies inside it.
                                if (game != GameType.GuanDan) lastGuanDanPlayer = null
                                val overlaps = listOf(PlayerRegion.ME_PLAY, PlayerRegion.OPPONENT1_PLAY, PlayerRegion.OPPONENT2_PLAY, PlayerRegion.OPPONENT3_PLAY).mapNotNull { r ->
                                    val zone = regions[r] ?: return@mapNotNull null
                                    val ratio = intersectionArea(rect, zone) / area
                                    if (!(ratio < 0.5f)) Triple(r, ratio, zone) else null
                                }
                                // One overlapping zone is taken directly; several are decided by
                                // score in four-player GuanDan and by the largest overlap
                                // otherwise.
                                val chosen: Pair<PlayerRegion?, Float> = when {
                                    overlaps.isEmpty() -> Pair(null, 0f)
                                    overlaps.size == 1 -> Pair(overlaps[0].first, overlaps[0].second)
                                    game == GameType.GuanDan && playerCount >= 4 -> {
                                        val diagonal = hypot(640f, 640f).coerceAtLeast(1f)
                                        // Score is the overlap ratio plus 0.12 × proximity², where
                                        // proximity is 1 minus the centre distance over the 905 px
                                        // diagonal. Example: ratio 0.60 at 100 px scores about
                                        // 0.695, ratio 0.55 at 300 px about 0.604, a margin well
                                        // over 0.02.
                                        val scored = overlaps.map { (r, ratio, zone) ->
                                            val proximity = 1f - (hypot(bcx - (zone.left + zone.right) * 0.5f, bcy - (zone.top + zone.bottom) * 0.5f) / diagonal).coerceIn(0f, 1f)
                                            Ranked(r, ratio, proximity * proximity * 0.12f + ratio)
                                        }.sortedByDescending { it.score }
                                        var best = scored[0]
                                        val runnerUp = scored[1]
                                        val margin = best.score - runnerUp.score
                                        // On a near tie the zone chosen last time wins, to avoid flicker.
                                        if (margin <= 0.02f) {
                                            arbitrationCount++
                                            val last = lastGuanDanPlayer
                                            // The earlier zone replaces the best only if it is
                                            // among the scored zones and within 0.02 of the best;
                                            // otherwise the best stands.
                                            val pick = if (last != null) {
                                                val previous = scored.firstOrNull { it.label == last }
                                                if (previous == null || !(best.score - previous.score <= 0.02f)) best else previous
                                            } else best
                                            if (pick.label != best.label) {
                                                arbitrationChanges++
                                                val nowMs = SystemClock.elapsedRealtime()
                                                if (Log.isLoggable("CardCounterGuanDan", Log.VERBOSE) && nowMs - lastLogTime >= 400L) {
                                                    lastLogTime = nowMs
                                                }
                                            }
                                            best = pick
                                        }
                                        lastGuanDanPlayer = best.label
                                        Pair(best.label, best.ratio)
                                    }
                                    else -> {
                                        val top = overlaps.maxBy { it.second }
                                        Pair(top.first, top.second)
                                    }
                                }
                                region = chosen.first
                                // The hand still wins when at least 35 % of the box lies in it and
                                // that share is no more than 0.02 below the chosen zone's overlap;
                                // this also applies when no play zone matched, where the chosen
                                // overlap is 0.
                                if (handRect != null && handOverlap >= 0.35f && handOverlap >= chosen.second - 0.02f) region = PlayerRegion.ME_HAND
                            }
                        }
                        // Opponent play boxes mostly above the opponent zones belong to the table, not to a play.
                        var aboveTable = false
                        if (game == GameType.DouDiZhu && (region == PlayerRegion.OPPONENT1_PLAY || region == PlayerRegion.OPPONENT2_PLAY)) {
                            val o1r = regions[PlayerRegion.OPPONENT1_PLAY]
                            val o2r = regions[PlayerRegion.OPPONENT2_PLAY]
                            if (o1r != null && o2r != null) {
                                // The limit is whichever opponent zone top is higher on screen. A
                                // box starting more than 4 px above it counts as table cards;
                                // otherwise it does when half its height lies above the line, e.g.
                                // top 198 and bottom 260 against a limit of 200 has 2 of 62 px
                                // above and stays.
                                val limit = min(o1r.top, o2r.top)
                                val top = rect.top
                                if (!(top < limit - 4f)) {
                                    val bottom = rect.bottom
                                    val boxHeight = (bottom - top).coerceAtLeast(0.0001f)
                                    val above = if (bottom <= limit) boxHeight else if (top >= limit) 0f else limit - top
                                    if (above / boxHeight >= 0.5f) aboveTable = true
                                } else {
                                    aboveTable = true
                                }
                            }
                        }
                        if (aboveTable) region = null
                        var threshold = when (region) {
                            PlayerRegion.OPPONENT1_PLAY, PlayerRegion.OPPONENT2_PLAY, PlayerRegion.OPPONENT3_PLAY -> th.oppPlay
                            PlayerRegion.ME_PLAY -> th.mePlay
                            PlayerRegion.ME_HAND -> th.meHand
                            null -> th.meHand
                        }
                        val code = if (maxIdx < 0) "none" else CardCodes.codeAt(maxIdx)
                        // Jokers need at least 0.52 in an opponent zone and 0.42 in my play zone;
                        // hand and unassigned boxes keep their usual threshold.
                        if (card != null && (card.rank == Rank.SmallJoker || card.rank == Rank.BigJoker)) {
                            when (region) {
                                PlayerRegion.OPPONENT1_PLAY, PlayerRegion.OPPONENT2_PLAY, PlayerRegion.OPPONENT3_PLAY -> threshold = max(threshold, 0.52f)
                                PlayerRegion.ME_PLAY -> threshold = max(threshold, 0.42f)
                                else -> {}
                            }
                        }
                        val regionName = region?.name ?: "OUT"
                        // Checks run in this order, so a box with no zone is reported as
                        // dropped_no_region even with a low score, and a low score is reported
                        // before an unmapped class index.
                        val stage = when {
                            region == null -> "dropped_no_region"
                            maxConf < threshold -> "dropped_low_conf"
                            card == null -> "dropped_non_poker"
                            region == PlayerRegion.ME_HAND -> "accepted_hand"
                            region == PlayerRegion.ME_PLAY -> "accepted_play_me"
                            region == PlayerRegion.OPPONENT1_PLAY -> "accepted_play_opp1"
                            region == PlayerRegion.OPPONENT2_PLAY -> "accepted_play_opp2"
                            region == PlayerRegion.OPPONENT3_PLAY -> "accepted_play_opp3"
                            else -> "dropped_unknown"
                        }
                        // Rows below 0.1 are not recorded, keeping the report small;
                        // drawDebugOverlay further shows only dropped play-zone rows of 0.12 or
                        // more.
                        if (maxConf >= 0.1f) candidates.add(AnchorDebugRow(i, BBox832(rect.left, rect.top, rect.right, rect.bottom), maxConf, maxIdx, code, regionName, threshold, stage))
                        if (region == null) {
                            if (missSamples.size < 5) missSamples.add("box$i: region=null")
                        } else if (maxIdx >= 0 && !(maxConf < threshold)) {
                            val card2 = CardCodes.cardFromIndex(maxIdx)
                            if (card2 != null) {
                                val det = DetectedCard(rect, card2, maxConf)
                                when (region) {
                                    PlayerRegion.ME_HAND -> handBoxes.add(det)
                                    PlayerRegion.ME_PLAY -> { playBoxes.add(det); myPlayBoxes.add(det) }
                                    PlayerRegion.OPPONENT1_PLAY -> { playBoxes.add(det); opp1Boxes.add(det) }
                                    PlayerRegion.OPPONENT2_PLAY -> { playBoxes.add(det); opp2Boxes.add(det) }
                                    PlayerRegion.OPPONENT3_PLAY -> { playBoxes.add(det); opp3Boxes.add(det) }
                                }
                            }
                        } else if (missSamples.size < 5) {
                            missSamples.add("box$i: region=$region maxConf=$maxConf maxCls=$maxIdx")
                        }
                    }
                    // In three-player PaoDeKuai the per-box zones only serve as votes: play boxes
                    // are regrouped into connected clusters and each cluster is given one zone by
                    // assignClustersToPlayers, so the cards of one cluster always end up with one
                    // player.
                    if (game == GameType.PaoDeKuai && playerCount == 3 && playBoxes.isNotEmpty()) {
                        val votes = HashMap<DetectedCard, PlayerRegion>(playBoxes.size)
                        for (d in myPlayBoxes) votes[d] = PlayerRegion.ME_PLAY
                        for (d in opp1Boxes) votes[d] = PlayerRegion.OPPONENT1_PLAY
                        for (d in opp2Boxes) votes[d] = PlayerRegion.OPPONENT2_PLAY
                        val reassigned = assignClustersToPlayers(playBoxes, regions, votes)
                        myPlayBoxes.clear(); opp1Boxes.clear(); opp2Boxes.clear()
                        myPlayBoxes.addAll(reassigned[PlayerRegion.ME_PLAY] ?: emptyList())
                        opp1Boxes.addAll(reassigned[PlayerRegion.OPPONENT1_PLAY] ?: emptyList())
                        opp2Boxes.addAll(reassigned[PlayerRegion.OPPONENT2_PLAY] ?: emptyList())
                    }
                    // Caps keep the highest-confidence boxes and sort the box lists in place: 200
                    // for the whole play area and the hand, 50 for each zone.
                    val cappedPlay = capByConfidence(playBoxes, 200)
                    val cappedHand = capByConfidence(handBoxes, 200)
                    val cappedMyPlay = capByConfidence(myPlayBoxes, 50)
                    val cappedOpp1 = capByConfidence(opp1Boxes, 50)
                    val cappedOpp2 = capByConfidence(opp2Boxes, 50)
                    val cappedOpp3 = capByConfidence(opp3Boxes, 50)
                    val allPlayBoxes = cappedPlay.map { toBoxWithLabel(it) }
                    val rankAware = playerCount >= 4
                    val perType = suppressPerCardType(cappedPlay)
                    val perTypeBoxes = perType.map { toBoxWithLabel(it) }
                    // For four or more players the play boxes also pass through
                    // DetectionNms.suppressOverlaps before per-rank suppression; the play area
                    // always uses the rank-aware duplicate rule here, whereas decodeOutput uses it
                    // only for four or more players.
                    val playDetections = suppressDuplicates(suppressPerPlayer(if (rankAware) DetectionNms.suppressOverlaps(perType) else perType, 0.66f, rankAware, topCount), true)
                    // Unlike recognize, this path logs boxes dropped by the copy limit.
                    val playCards = limitPerRankAndSuit(playDetections, topCount, true)
                    val myPlayCards = finalizeBoxes(rankAware, topCount, true, cappedMyPlay)
                    val opp1Cards = finalizeBoxes(rankAware, topCount, true, cappedOpp1)
                    val opp2Cards = finalizeBoxes(rankAware, topCount, true, cappedOpp2)
                    val opp3Cards = finalizeBoxes(rankAware, topCount, true, cappedOpp3)
                    val handDetections = suppressDuplicates(suppressPerPlayer(suppressPerCardType(cappedHand), 0.58f, rankAware, topCount), true)
                    val handCards = limitPerRankAndSuit(handDetections, topCount, true)
                    val boxes = buildList {
                        for (det in handDetections) { val box = toBoxWithLabel(det); add(box.copy(label = "手·${box.label}")) }
                        for (det in playDetections) { val box = toBoxWithLabel(det); add(box.copy(label = "出·${box.label}")) }
                    }
                    val playRect = regions[PlayerRegion.ME_PLAY]
                    val minPlayTop = if (playDetections.isEmpty()) -1f else playDetections.minOf { it.rect.top / 640f }
                    val playTop = if (playRect != null) playRect.top / 640f else -1f
                    val aboveCount = if (playRect != null && playDetections.isNotEmpty()) {
                        val limit = playRect.top - 3f
                        playDetections.count { it.rect.top < limit }
                    } else 0
                    val frame = FrameRecognition(playCards, handCards, opp1Cards.size, opp2Cards.size, opp3Cards.size, myPlayCards, opp1Cards, opp2Cards, opp3Cards, minPlayTop, playTop, aboveCount)
                    result = Pair(frame, boxes)
                    rawBoxes = allPlayBoxes
                    nmsBoxes = perTypeBoxes
                } else {
                    Log.e("CardCounter", "模型 nc=$nCls 非法 featureDim=$nc shape=${outShape.contentToString()}")
                    nbox = 0
                    scale = 1f
                }
            }
        }
        val frame = result.first
        val merged = result.second
        val playNames = frame.playZoneCards.map { "${it.suit.name}_${it.rank.name}" }
        val handNames = frame.myHandCards.map { "${it.suit.name}_${it.rank.name}" }
        // The report carries the parsed shape, box count and scale, all candidate rows, the play
        // boxes before and after same-card suppression, the final labelled boxes, and the play and
        // hand cards as SUIT_RANK names.
        return ModelInferenceDebugReport(shapeCopy.toList(), nbox, scale, candidates.toList(), rawBoxes, nmsBoxes, merged, playNames, handNames, frame.opp1PlayCount, frame.opp2PlayCount, frame.opp3PlayCount)
    }

    /**
     * Main entry point: letterboxes the capture, runs detection on the 640×640 image and returns
     * the frame's recognition, or an empty one when no interpreter is available.
     */
    fun recognize(bitmap: Bitmap, timing: Long?, game: GameType, playerCount: Int, profile: RecognitionProfile, cardsLeft: Int? = null): FrameRecognition {
        val t0 = SystemClock.elapsedRealtime()
        val letterbox = letterbox(bitmap)
        val input832 = letterbox.bitmap832
        try {
            val detect = detectV2(input832, letterbox.regionSpaceWidth, letterbox.regionSpaceHeight, game, playerCount, profile, cardsLeft)
            return detect.first
        } finally {
            // The cached letterbox is reported as not recyclable, so it survives for the next
            // frame; the duration warning runs even when detection throws.
            if (letterbox.shouldRecycleLetterbox && input832 != bitmap) input832.recycle()
            val elapsed = SystemClock.elapsedRealtime() - t0
            if (elapsed > 20_000L) Log.w("CardCounter", "识别总耗时偏长: ${elapsed}ms")
        }
    }
}
