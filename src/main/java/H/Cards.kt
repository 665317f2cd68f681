// The typography, text-field colours and composition locals under the names the settings file uses (e2, R1, f2_2, Y_2, ColorScheme.s).
package H

import androidx.compose.material3.Typography

typealias e2 = Typography

/** The login fields' colours. */
typealias R1 = androidx.compose.material3.TextFieldColors

/** LocalTypography. */
object f2_2 {
    val a = TextStylesKey.local
}

/** onSurfaceVariant as the packed value the text bridge takes (the settings file's hint text). */
val androidx.compose.material3.ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()

/** LocalColorScheme. */
object Y_2 {
    val a = SettingsKey.local
}
