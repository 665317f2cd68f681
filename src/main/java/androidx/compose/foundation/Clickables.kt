// The clickable modifier under the short name the settings footer's slot uses.
package androidx.compose.foundation

import androidx.compose.ui.Modifier

object a_2 {
    /** Bits 0 and 1 of [default] leave enabled and the click label at their defaults (enabled, none). */
    fun e(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, default: Int) =
        modifier.clickable(
            enabled = if (default and 1 != 0) true else enabled,
            onClickLabel = if (default and 2 != 0) null else onClickLabel,
            onClick = onClick,
        )
}
