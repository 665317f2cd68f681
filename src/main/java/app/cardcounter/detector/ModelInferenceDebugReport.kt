/*
 * Collects the data of one model inference pass for debugging: output shape, the decision made for
 * each anchor, box lists around NMS, merged card boxes and the final card labels. toJson turns it
 * into an indented JSON document with org.json. Anchor rows are written field by field, but the
 * three box lists are written only as counts. A fixed legend in Chinese explains the stage codes
 * and the colours of the debug overlay.
 */
package app.cardcounter.detector

import org.json.JSONArray
import org.json.JSONObject

data class ModelInferenceDebugReport(
    val tfliteOutputShape: List<Int>,
    val numAnchors: Int,
    val bboxScale: Float,
    val anchorRows: List<AnchorDebugRow>,
    val playPipelinePreNms: List<PlayPreNmsDebug>,
    val playPipelineAfterNms: List<PlayAfterNmsDebug>,
    val mergedCardDetectionBoxes: List<CardDetectionBoxDebug>,
    val finalPlayZoneCardLabels: List<String>,
    val finalHandCardLabels: List<String>,
    val opp1PlayCount: Int,
    val opp2PlayCount: Int,
    val opp3PlayCount: Int,
) {
    fun toJson(): String {
        val root = JSONObject()
        // The schema tag comes first; every key written below belongs to the layout this tag
        // names.
        root.put("kind", "model_inference_debug_v1")
        root.put("tfliteOutputShape", JSONArray(tfliteOutputShape))
        root.put("numAnchors", numAnchors)
        // Kotlin does not widen Float to Double on its own, so the explicit conversion picks the
        // Double overload of put instead of storing a boxed Float; that overload throws
        // JSONException for NaN or infinite values.
        root.put("bboxScale", bboxScale.toDouble())
        val anchors = JSONArray()
        // One object per anchor, with short keys; bbox is nested as l/t/r/b, and stage holds the
        // code that the legend below explains.
        anchorRows.forEach { r ->
            anchors.put(
                JSONObject().apply {
                    put("i", r.anchorIndex)
                    put("bbox", JSONObject().apply {
                        put("l", r.bbox.left.toDouble())
                        put("t", r.bbox.top.toDouble())
                        put("r", r.bbox.right.toDouble())
                        put("b", r.bbox.bottom.toDouble())
                    })
                    put("maxConf", r.maxConfidence.toDouble())
                    put("cls", r.classIndex)
                    put("clsLabel", r.classLabel)
                    put("region", r.region)
                    put("confThresh", r.confidenceThresholdApplied.toDouble())
                    put("stage", r.stage)
                },
            )
        }
        root.put("anchors", anchors)
        // Only the sizes of these three lists go into the JSON, so their boxes never appear in the
        // dump.
        root.put("playPipelinePreNmsCount", playPipelinePreNms.size)
        root.put("playPipelineAfterNmsCount", playPipelineAfterNms.size)
        root.put("mergedCardDetectionBoxesCount", mergedCardDetectionBoxes.size)
        root.put("finalPlayZoneCards", JSONArray(finalPlayZoneCardLabels))
        root.put("finalHandCards", JSONArray(finalHandCardLabels))
        root.put("opp1PlayCount", opp1PlayCount)
        root.put("opp2PlayCount", opp2PlayCount)
        root.put("opp3PlayCount", opp3PlayCount)
        root.put(
            "legend",
            JSONObject().apply {
                put(
                    "stages",
                    "dropped_no_region=框中心/重叠未落入四区域; dropped_low_conf=置信度低于阈值; " +
                        "dropped_non_poker=最高类非扑克牌; accepted_*=已进入 NMS 前对应分区列表",
                )
                put(
                    "overlay",
                    "调试图：区域框=校准矩形；青细框=出牌链路 NMS 前；深绿粗框=NMS 后出牌框（仅出牌合并链）；" +
                        "深绿细框+手·/出·=与记牌一致的合并后单牌（含手牌）；红/橙=出牌相关区内被丢弃的 anchor（见 stage）",
                )
            },
        )
        // Two spaces of indent per level, so the dump can be read by eye.
        return root.toString(2)
    }
}
