/*
 * Draws a membership promotion row and, optionally, a card around it. Each composable block runs
 * on the caller's composer through renderContent, which calls the block with that composer and 0.
 * The wrapper variant builds a fresh instance with variant 0 inside its Card and invokes it, so
 * both share onClick, highlighted and label. The body in turn embeds an ActionPillContent built
 * from highlighted as its clickable trailing element.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// A composable lambda compiles to (Composer, Int) -> Unit, so it can be run on the given composer.
@Suppress("UNCHECKED_CAST")
internal fun Composer.renderContent(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}

// Variant 0 is the card body, any other variant wraps it in a transparent card.
class MembershipCardContent(
    val onClick: () -> Unit,
    val highlighted: Boolean,
    val label: String?,
    val variant: Int,
) : (Any?, Composer, Int) -> Unit {
    /**
     * scope is ignored here. The wrapper passes the Card's scope when it calls the body, which
     * changes nothing.
     */
    override fun invoke(scope: Any?, composer: Composer, repeatCount: Int) {
        when (variant) {
            // The body is skipped only when repeatCount and 0x11 equals 16, so the 0 passed by the
            // wrapper always renders.
            0 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Brush.horizontalGradient(listOf(Color(0xFF3A332F), Color(0xFF5A524C))))
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.EmojiEvents, contentDescription = null, tint = Color(0xFFFFD54F))
                        Spacer(Modifier.width(10.dp))
                        // Weight 1f gives this column all the width left after the icon, spacer
                        // and pill, which pushes the pill to the row's end edge.
                        Column(Modifier.weight(1f)) {
                            Text("超级会员", color = Color.White, fontWeight = FontWeight.Bold)
                            // The custom label shows only when highlighted is true and label is
                            // non-null. Highlighted true with label null, or highlighted false
                            // with any label, both fall back to the fixed text.
                            Text(
                                if (!highlighted || label == null) "开通享无限次数记牌" else label,
                                color = Color(0xCCFFFFFF),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Clipping to a 999 dp radius turns any realistic height into a full pill,
                        // and placing clip before clickable keeps the ripple drawn inside that
                        // shape.
                        Surface(
                            modifier = Modifier.clip(RoundedCornerShape(999.dp)).clickable(onClick = onClick),
                            color = Color.White,
                        ) {
                            // The pill gets the same highlighted flag as the subtitle text, with
                            // variant 2, and is invoked with the current composer and 0.
                            ActionPillContent(highlighted, 2).invoke(currentComposer, 0)
                        }
                    }
                }
            }
            else -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    Card(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    ) {
                        // Recursion stops here, since variant 0 never builds another instance. The
                        // transparent container leaves the body's gradient as the visible
                        // background.
                        MembershipCardContent(onClick, highlighted, label, 0).invoke(this, currentComposer, 0)
                    }
                }
            }
        }
    }
}
