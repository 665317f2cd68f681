// The composition locals of the Android platform under the short name the settings file's slots read them by (b: LocalContext).
package app.ui

import androidx.compose.ui.platform.LocalContext

object AndroidLocals {
    /**
     * The same LocalContext object, so reading b gives the current composition's Context.
     */
    val b = LocalContext
}
