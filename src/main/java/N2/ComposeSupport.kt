// Composables that decompiled Java calls with an explicit composer.
package N2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.capture2.CaptureStateMachine
import app.capture2.StartCountingCaptureFlow
import app.capture2.StartCountingDialogs
import app.ui.ScreenContent4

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

    @JvmStatic
    fun setIntState(value: Int, state: MutableIntState) {
        state.intValue = value
    }

    /** The 记牌控制台's title (PageAction kinds 0 and else): the start flow's step over 记牌控制台. */
    @JvmStatic
    fun renderScaffoldContent(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        ScreenContent4(4, flow).invoke(composer, changed)
    }

    /** The countdown badge (PageAction kinds 1 and 2): the seconds left while the flow counts down. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderCountBadge(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (flow.state == CaptureStateMachine.Countdown) {
                Text(flow.countdown.intValue.toString(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.displaySmall)
            }
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** The status panel (PageAction kinds 3 and 4): the flow's permission prompts. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderStatusPanel(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { StartCountingDialogs(flow) }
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
