// The app's one card recognizer: made once, on first use, from the application context.
package app.recognizer

import android.content.Context
import app.cardcounter.detector.CardDetector

object RecognizerInit {
    @Volatile
    private var detector: CardDetector? = null

    /**
     * Double-checked locking: the volatile read skips the lock once the detector exists. Using the
     * application context keeps no Activity alive, and later contexts are ignored.
     */
    fun initialize(context: Context): CardDetector =
        detector ?: synchronized(this) {
            detector ?: CardDetector(context.applicationContext).also { detector = it }
        }
}
