/*
 * Runs a TensorFlow Lite model on a bitmap. The image is letterboxed to 640x640 on gray when
 * needed and turned into normalized RGB floats. The model's 300 output rows become GameSignal
 * objects above a confidence cut, sorted by confidence. The letterbox bitmap, pixel array and
 * input and output buffers live in fields and are reused, so one instance keeps state between
 * detect calls.
 */
package app.cardcounter.detector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import org.tensorflow.lite.Interpreter
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import kotlin.math.min

class SignalDetector(context: Context) {
    private val interpreter: Interpreter
    /**
     * Sized for 640*640 pixels times three channels times four bytes per float, which is 4,915,200
     * bytes; the interpreter reads it in native byte order.
     */
    private val inputBuffer: ByteBuffer = ByteBuffer.allocateDirect(1 * 640 * 640 * 3 * 4).apply {
        order(ByteOrder.nativeOrder())
    }
    private var letterboxBitmap: Bitmap? = null
    private var pixels: IntArray? = null
    private val outputs: Array<Array<FloatArray>> = arrayOf(Array(300) { FloatArray(6) })
    /**
     * Maps a 0..255 channel value to 0..1 by lookup instead of a division per channel.
     */
    private val normLut: FloatArray = FloatArray(256) { i -> i / 255f }

    init {
        val afd = context.assets.openFd("signal_detect.tflite")
        val modelBuffer = afd.use { FileInputStream(afd.fileDescriptor).use { it.channel.map(
            FileChannel.MapMode.READ_ONLY,
            afd.startOffset,
            afd.declaredLength
        ) } }
        val numCores = Runtime.getRuntime().availableProcessors()
        interpreter = Interpreter(
            modelBuffer,
            Interpreter.Options().apply {
                // For example, 8 cores gives 6 threads and a single core gives 2.
                numThreads = numCores.coerceIn(2, 6)
                setUseXNNPACK(true)
            }
        )
    }

    fun detect(bitmap: Bitmap): List<GameSignal> {
        // Letterbox into the 640x640 model input on a gray background.
        val srcBitmap = if (bitmap.width == 640 && bitmap.height == 640) {
            bitmap
        } else {
            val canvasBitmap = letterboxBitmap?.takeIf { it.width == 640 && it.height == 640 && !it.isRecycled }
                ?: Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).also { letterboxBitmap = it }
            Canvas(canvasBitmap).apply {
                drawColor(0xFF777777.toInt())
                // The whole image is fitted in. For example, 1280x720 gives scale 0.5, a 640x360
                // draw, left 0 and top 140.
                val scale = min(640f / bitmap.width, 640f / bitmap.height)
                val scaledWidth = (bitmap.width * scale).toInt()
                val scaledHeight = (bitmap.height * scale).toInt()
                val left = (640 - scaledWidth) / 2f
                val top = (640 - scaledHeight) / 2f
                drawBitmap(bitmap, null, RectF(left, top, left + scaledWidth, top + scaledHeight), Paint(Paint.FILTER_BITMAP_FLAG))
            }
            canvasBitmap
        }

        val pixelData = pixels?.takeIf { it.size == 640 * 640 } ?: IntArray(640 * 640).also { pixels = it }
        srcBitmap.getPixels(pixelData, 0, 640, 0, 0, 640, 640)
        inputBuffer.rewind()
        // Each pixel is written as red, green, then blue, in row-major order; alpha is dropped.
        for (p in pixelData) {
            inputBuffer.putFloat(normLut[p shr 16 and 0xFF])
            inputBuffer.putFloat(normLut[p shr 8 and 0xFF])
            inputBuffer.putFloat(normLut[p and 0xFF])
        }
        val raw = outputs
        // Rows are cleared so that a row the interpreter leaves unwritten cannot carry values over
        // from the previous call.
        for (row in raw[0]) {
            row.fill(0f)
        }
        interpreter.run(inputBuffer, raw)

        // Each output row: four box values, confidence, class index.
        val out = mutableListOf<GameSignal>()
        var maxConf = 0f
        for (p in raw[0]) {
            val conf = p[4]
            if (conf > maxConf) {
                maxConf = conf
            }
            if (conf < 0.2f) continue
            // A class value of 0 or below maps to BID, and 1 or above maps to PLAY.
            val type = if (p[5].toInt().coerceIn(0, 1) == 0) ActionType.BID else ActionType.PLAY
            // The four box values are passed on as the model returned them, without being mapped
            // back from the letterbox to the source bitmap.
            out += GameSignal(type, conf, p[0], p[1], p[2], p[3])
        }

        val final = out.sortedByDescending { it.confidence }
        return final
    }

    companion object
}
