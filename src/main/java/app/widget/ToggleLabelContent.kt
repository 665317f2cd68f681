// A button label that follows a flag; kind 2 is the AI coach card's button: 立即开通 when logged in, else 立即登录.
package app.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.brilelin.PremiumTiers

class ToggleLabelContent(private val on: Boolean, val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (on) PremiumTiers.activateNowLabel else "立即登录")
    }
}
