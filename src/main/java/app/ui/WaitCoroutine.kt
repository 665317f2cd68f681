package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

// Scrolls back by the current offset, i.e. to the top.
internal suspend fun ScrollState.scrollToTop() {
    // value is the current pixel offset, so this delta brings the offset to 0. At the top, the
    // delta is 0.
    scrollBy((0 - value).toFloat())
}
