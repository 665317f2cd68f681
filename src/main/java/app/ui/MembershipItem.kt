/*
 * Wraps a group of settings rows in a full-width white card with 16 dp side padding and 14 dp
 * corners. All twenty-two constructor values are forwarded unchanged and in the same order to
 * SettingsRows, which is invoked with the card's scope.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// White card holding the counting toggles.
class MembershipItem(
    val title: String,
    val action1: () -> Unit,
    val onAction1: () -> Unit,
    val action3: () -> Unit,
    val onAction2: () -> Unit,
    val action5: () -> Unit,
    val action6: () -> Unit,
    val enabled1: Boolean,
    val action2: (Boolean) -> Unit,
    val enabled2: Boolean,
    val onValueChange1: (Boolean) -> Unit,
    val enabled3: Boolean,
    val onValueChange2: (Boolean) -> Unit,
    val enabled4: Boolean,
    val onValueChange3: (Boolean) -> Unit,
    val enabled5: Boolean,
    val onValueChange4: (Boolean) -> Unit,
    val enabled6: Boolean,
    val onToggle: () -> Unit,
    val toggled: Boolean,
    val onCountChange: (Boolean) -> Unit,
    val onToone: () -> Unit,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, repeatCount: Int) {
        // scope is unused. With repeatCount 16 and a skipping composer the whole card is skipped,
        // while 0 or 17 always redraw it.
        if ((repeatCount and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.renderContent {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    // Arguments are positional and many share a type, such as () -> Unit,
                    // (Boolean) -> Unit and Boolean. Swapping two of them here or in the
                    // constructor would still type-check but would wire a callback or flag to the
                    // wrong row.
                    SettingsRows(
                        title, action1, onAction1, action3, onAction2, action5, action6, enabled1, action2,
                        enabled2, onValueChange1, enabled3, onValueChange2, enabled4, onValueChange3, enabled5,
                        onValueChange4, enabled6, onToggle, toggled, onCountChange, onToone,
                    ).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
