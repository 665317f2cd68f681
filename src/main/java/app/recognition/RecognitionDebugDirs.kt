// The recognition records (识别调试记录): one folder per recognised frame under filesDir/recognition_debug/<id> (id = the
// frame's time in ms) with source.jpg (the frame as it went to the model), letterbox_832.jpg (the model's 640×640 input)
// and meta.json (the ReplayMeta fields, the source size, the album copy's name and what was recognised).
package app.recognition

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Log
import app.cardcounter.detector.FrameRecognition
import app.cards.model.Card
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.game.ui.symbol
import app.ui.ReplayMeta
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object RecognitionDebugDirs {
    /** card_counter_prefs: 应用内 · 保存识别调试记录 (the capture service writes a record of each recognised frame). */
    const val KEY_SAVE_RECORDS = "debug_save_recognition_records"

    /** card_counter_prefs: 送模型前 · 截图存相册 (each recognised frame also goes to the album before the model). */
    const val KEY_SAVE_PRE_MODEL = "debug_save_pre_model_screenshot"

    /** card_counter_prefs: 调试 · 保存识别图与区域框到相册 (the model input with its zones, CardDetector.saveDebugInput). */
    const val KEY_SAVE_DEBUG_IMAGES = "debug_save_recognition_images"

    /** 保存调试记录: the capture service writes a record of the next recognised frame, whatever KEY_SAVE_RECORDS says. */
    val saveNextRecord = AtomicBoolean(false)

    /** The folder of record [id]. */
    fun snapshotDir(context: Context, id: Long): File = File(File(context.filesDir, "recognition_debug"), id.toString())

    /**
     * Writes record [id]: the frame, the letterbox the model saw, and meta.json. [preModelGalleryFile] names the album
     * copy of the frame when one was saved. A failure is logged; the counting goes on.
     */
    fun write(
        context: Context,
        id: Long,
        source: Bitmap,
        letterbox: Bitmap,
        meta: ReplayMeta,
        recognition: FrameRecognition,
        preModelGalleryFile: String?,
    ) {
        // A failure part-way leaves the files already written, for example source.jpg without
        // meta.json.
        runCatching {
            // The result of mkdirs is not checked. A missing folder makes the next write throw,
            // and that is caught.
            val dir = snapshotDir(context, id).apply { mkdirs() }
            // source.jpg is the frame itself, so sourceWidth and sourceHeight below describe it.
            File(dir, "source.jpg").outputStream().use { source.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            File(dir, "letterbox_832.jpg").outputStream().use { letterbox.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // JSONObject.NULL is used instead of null because put with null removes the key. NULL
            // keeps the key present with an explicit null.
            val json = JSONObject()
                .put("id", id)
                .put("gameType", meta.gameType.name)
                .put("playerCount", meta.playerCount)
                .put("douDzhuDealPreset", meta.douDzhuDealPreset?.name ?: JSONObject.NULL)
                .put("recognitionClientProfile", meta.recognitionClientProfile.name)
                .put("initialHandCardCount", meta.initialHandCardCount ?: JSONObject.NULL)
                .put("sourceWidth", source.width)
                .put("sourceHeight", source.height)
                .put("preModelGalleryFile", preModelGalleryFile ?: JSONObject.NULL)
                .put("myHandCards", labels(recognition.myHandCards))
                .put("mePlayCards", labels(recognition.mePlayCards))
                .put("opp1PlayCards", labels(recognition.opp1PlayCards))
                .put("opp2PlayCards", labels(recognition.opp2PlayCards))
                .put("opp3PlayCards", labels(recognition.opp3PlayCards))
            // Indented two spaces per level.
            File(dir, "meta.json").writeText(json.toString(2))
        }.onFailure { Log.w("CardCounter", "识别调试记录写入失败", it) }
    }

    /** Saves [frame] to the album (Pictures/CardCounter) as JPEG before it goes to the model; the file's name, or null. */
    fun savePreModelToGallery(context: Context, frame: Bitmap, id: Long): String? {
        // Id 42 gives cardcounter_pre_42.jpg.
        val name = "cardcounter_pre_$id.jpg"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android 10 (API 29).
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/CardCounter")
        }
        return runCatching {
            val resolver = context.contentResolver
            // This return leaves the whole function, not only runCatching, so a refused insert
            // gives null without a log.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            resolver.openOutputStream(uri)?.use { frame.compress(Bitmap.CompressFormat.JPEG, 92, it) }
            name
        }.onFailure { Log.w("CardCounter", "送模型前截图存相册失败", it) }.getOrNull()
    }

    /** The record's plain explanation (识别说明) from its meta.json: the setup, then each zone's cards. */
    fun describe(metaJson: String?): String {
        // Null or malformed JSON gives an empty explanation.
        val meta = metaJson?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return ""
        fun cards(key: String): String {
            // A missing or empty zone reads 无.
            val list = meta.optJSONArray(key) ?: return "无"
            return if (list.length() == 0) "无" else (0 until list.length()).joinToString(" ") { list.optString(it) }
        }
        val sb = StringBuilder()
        // An unknown name is shown as stored; a missing one shows as an empty string.
        val game = meta.optString("gameType").let { name -> runCatching { GameType.valueOf(name).label }.getOrDefault(name) }
        val profile = meta.optString("recognitionClientProfile").let { name -> runCatching { RecognitionProfile.valueOf(name).label }.getOrDefault(name) }
        sb.append(game).append(" · ").append(meta.optInt("playerCount")).append(" 人 · ").append(profile).append('\n')
        // The count is the array's length, or 0 when the key is missing.
        sb.append("手牌 ").append(meta.optJSONArray("myHandCards")?.length() ?: 0).append(" 张：").append(cards("myHandCards")).append('\n')
        sb.append("我出的牌：").append(cards("mePlayCards")).append('\n')
        sb.append("对手 1 出的牌：").append(cards("opp1PlayCards"))
        // A missing playerCount reads as 0, so only opponent 1 is listed. Opponent 2 needs 3
        // players and opponent 3 needs 4.
        if (meta.optInt("playerCount") >= 3) sb.append('\n').append("对手 2 出的牌：").append(cards("opp2PlayCards"))
        if (meta.optInt("playerCount") >= 4) sb.append('\n').append("对手 3 出的牌：").append(cards("opp3PlayCards"))
        return sb.toString()
    }

    /**
     * Each card is written as its suit symbol followed by its rank symbol, in list order.
     */
    private fun labels(cards: List<Card>) = JSONArray(cards.map { it.suit.symbol() + it.rank.symbol })
}

/** The ReplayMeta fields of a record's meta.json; null when it is missing or not a record's meta. */
fun replayMetaOf(metaJson: String?): ReplayMeta? = metaJson?.let { json ->
    runCatching {
        // Any missing required key or unknown enum name throws here and yields null.
        val meta = JSONObject(json)
        // douDzhuDealPreset and initialHandCardCount become null when absent or stored as JSON
        // null.
        ReplayMeta(
            GameType.valueOf(meta.getString("gameType")),
            meta.getInt("playerCount"),
            meta.optString("douDzhuDealPreset").takeIf { meta.has("douDzhuDealPreset") && !meta.isNull("douDzhuDealPreset") }?.let { CardRank.valueOf(it) },
            RecognitionProfile.valueOf(meta.getString("recognitionClientProfile")),
            if (meta.isNull("initialHandCardCount") || !meta.has("initialHandCardCount")) null else meta.getInt("initialHandCardCount"),
        )
    }.getOrNull()
}
