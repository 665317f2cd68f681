/*
 * Loads the card recognizer for CardDetector, with the loader chosen by id. Id 0 memory-maps
 * card_recognizer.tflite from assets as read-only and returns the descriptor, stream and buffer
 * together as a MappedAssetModel. Any other id calls detector.createInterpreter. A failure there
 * is logged and gives a null result.
 */
package app.cardcounter.detector

import android.util.Log
import java.io.FileInputStream
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter

/** 0：以内存映射方式读取 assets 中的模型；其他：创建解释器，失败时记录日志并返回 null */
class TfliteModelLoader(val detector: CardDetector, val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        0 -> {
            val descriptor = detector.context.assets.openFd("card_recognizer.tflite")
            val stream = FileInputStream(descriptor.fileDescriptor)
            val buffer = stream.channel
                .map(FileChannel.MapMode.READ_ONLY, descriptor.startOffset, descriptor.length)
            MappedAssetModel(descriptor, stream, buffer!!)
        }
        else -> {
            // runCatching also catches Errors, so any failure inside createInterpreter gives null
            // instead of propagating.
            val interpreter: Interpreter? = runCatching { detector.createInterpreter() }.getOrElse {
                Log.e("CardCounter", "TFLite 加载失败，请确认 assets 中有 card_recognizer.tflite", it)
                null
            }
            interpreter
        }
    }
}
