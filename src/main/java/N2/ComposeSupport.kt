// Composables that decompiled Java calls with an explicit composer.
package N2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.SettingsSwitchRow

object ComposeSupport {
    /** The 12 dp gap between the cards of a list. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderSpacer(changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = { Spacer(Modifier.height(12.dp)) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** A settings switch row (PlanDetailsRow replays it); bits 4 and 5 of [default] leave the trailing icon and description out. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderToggleRow(
        label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, icon: ImageVector, trailingIcon: ImageVector?,
        description: String?, composer: Composer, changed: Int, default: Int,
    ) {
        val content: @Composable () -> Unit = {
            SettingsSwitchRow(
                label, checked, onCheckedChange, icon,
                if (default and 16 != 0) null else trailingIcon,
                if (default and 32 != 0) null else description,
            )
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
