/*
 * Keeps an asset file descriptor, its input stream and a byte buffer together as one value.
 */
package app.cardcounter.detector

import android.content.res.AssetFileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer

internal data class MappedAssetModel(
    val assetFd: AssetFileDescriptor,
    val fileStream: FileInputStream,
    val buffer: ByteBuffer
)
