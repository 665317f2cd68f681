// The app-wide counting state: cards left, each seat's last counted cards and the published overlay state.
package app.game.ui

import app.cards.model.Card
import app.cards.model.RecognitionProfile
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

object CardCounter {
    /** Guards remaining and the writes to stateRef. */
    val lock = Any()

    @Volatile
    var remaining: Map<Card, Int> = emptyMap()
    val history = ConcurrentHashMap<Seat, Map<Card, Int>>()

    /** Until this elapsedRealtime, seen cards are only recorded, not subtracted. */
    @Volatile
    var holdUntil = 0L

    /** True while the seats bid (叫地主); the new-hand tracker then only follows the hand size. */
    @Volatile
    var bidding = false

    /** True while a 斗地主 play waits to be counted after the landlord is known. */
    @Volatile
    var pendingPlay = false

    val stateRef = MutableStateFlow(OverlayState())

    /** Whether hints (the capture service) are on. */
    val hintEnabled = MutableStateFlow(false)

    /** Publishes the recognition profile that the counting reads the screen with. */
    fun applyRecognitionProfile(profile: RecognitionProfile) {
        synchronized(lock) {
            stateRef.value = stateRef.value.copy(recognitionClientProfile = profile)
        }
    }

    /** [applyRecognitionProfile] under the names the setup actions call. */
    fun updateProfile(profile: RecognitionProfile) = applyRecognitionProfile(profile)

    fun recordPlay(profile: RecognitionProfile) = applyRecognitionProfile(profile)
}
