// Screen capture through MediaProjection: a VirtualDisplay mirrors the screen into an ImageReader, whose images go out as bitmaps.
package app.capture

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.view.Display
import app.cards.model.ScreenOrientation
import app.frame.CapturedFrame

class ScreenCapture(private val context: Context) {
    /** How the game's screen is laid out; the capture is sized long side first for Landscape. */
    @Volatile
    var orientation = ScreenOrientation.Portrait

    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var reader: ImageReader? = null
    private var thread: HandlerThread? = null

    /**
     * Starts mirroring the screen with the consent result ([resultCode], [data]); each new image
     * reaches [onFrame] as a bitmap on the capture thread. Throws when the consent gives no projection.
     */
    fun start(resultCode: Int, data: Intent, onFrame: (CapturedFrame) -> Unit) {
        // A second start tears down the running capture first, so only one projection lives at a
        // time.
        stop()
        val manager = context.getSystemService(MediaProjectionManager::class.java)!!
        val projection = manager.getMediaProjection(resultCode, data)
            ?: throw IllegalStateException("录屏授权无效，无法开始截屏")
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        context.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(metrics)
        // E.g. a 1080x2400 screen captures at 2400x1080 in Landscape and 1080x2400 in Portrait,
        // whichever way the device is held.
        val long = maxOf(metrics.widthPixels, metrics.heightPixels)
        val short = minOf(metrics.widthPixels, metrics.heightPixels)
        val width = if (orientation == ScreenOrientation.Landscape) long else short
        val height = if (orientation == ScreenOrientation.Landscape) short else long
        val thread = HandlerThread("ScreenCapture").apply { start() }
        val handler = Handler(thread.looper)
        // Two buffers: acquireLatestImage needs room for the image being read and one arriving.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        reader.setOnImageAvailableListener({ r ->
            // Only the newest image counts; older ones waiting in the reader are dropped with it.
            r.acquireLatestImage()?.use { image -> onFrame(CapturedFrame(toBitmap(image))) }
        }, handler)
        // Android 14 wants the callback before the display; the system may end the projection at any time.
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                // Posted to the capture thread, so stop runs on the same thread as the frame
                // listener.
                handler.post { stop() }
            }
        }, handler)
        this.projection = projection
        this.reader = reader
        this.thread = thread
        display = projection.createVirtualDisplay(
            "CardCounterCapture", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler,
        )
    }

    fun stop() {
        display?.release()
        display = null
        reader?.close()
        reader = null
        // The display goes before the reader whose surface it draws to, then the projection, then
        // the thread.
        projection?.stop()
        projection = null
        // quitSafely lets messages already due, such as a posted stop, run before the thread ends.
        thread?.quitSafely()
        thread = null
    }

    /** The image's pixels as an ARGB_8888 bitmap of its size; rows padded past the width are cut off. */
    private fun toBitmap(image: Image): Bitmap {
        val plane = image.planes[0]
        // Row stride in pixels: e.g. rowStride 4352 with pixelStride 4 gives 1088, so a 1080-wide
        // image has 8 pixels of padding per row.
        val rowPixels = plane.rowStride / plane.pixelStride
        val padded = Bitmap.createBitmap(rowPixels, image.height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        // Without padding the full-row bitmap is already the right size and is returned as is.
        if (rowPixels == image.width) return padded
        val bitmap = Bitmap.createBitmap(padded, 0, 0, image.width, image.height)
        // The cropped copy is its own bitmap, so the padded one is freed at once.
        padded.recycle()
        return bitmap
    }
}
