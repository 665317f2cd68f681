/*
 * Supplies small title, label, button, box and icon pieces through one function object. variant
 * picks what to draw, and data carries its input as Any, cast to the type that variant expects.
 * Each branch applies the same skip test on changed and otherwise runs its block through
 * renderContent on the given composer. Passing data of the wrong type for the variant fails with a
 * ClassCastException during composition, not at construction.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.counter.CounterStateHolder
import app.ui.LinkType
import app.model.CodeEntry
import app.theme.BorderColor
import app.theme.CornerRadius
import app.theme.LabelColor
import app.theme.LabelLetterSpacing
import app.theme.TitleColor
import java.util.Locale

/**
 * Unlike the other function objects here it takes no scope, so an instance fits any plain
 * (Composer, Int) slot, including the data of variant 5.
 */
class TopBarContent(
    val variant: Int,
    val data: Any,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            // The body is skipped only when changed and 3 equals 2 and the composer allows it.
            // A call with 0 always renders.
            0 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    val item = data as CodeEntry
                    // Locale.ROOT keeps the upper-casing independent of the device locale. Code
                    // "ab" with label "X" shows "AB  X", joined by two spaces.
                    val name = item.code.uppercase(Locale.ROOT)
                    Text(name + "  " + item.label)
                }
            }
            1 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    val item = data as SectionHeader
                    Text(item.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                }
            }
            2 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    val state = data as ActionHolder
                    // remember keyed on state returns the same HolderAction across recompositions
                    // while state is unchanged and builds a new one only when a different holder
                    // arrives. This keeps IconButton from getting a fresh click object on every
                    // pass.
                    val onClick = remember(state) { HolderAction(1, state) }
                    IconButton(onClick = onClick, content = ScreenSlots.iconButtonContent)
                }
            }
            3 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    // Only Screen.Settings gets the first title; every other screen shows the
                    // second.
                    val name = if ((data as Screen) == Screen.Settings) "设置" else "至尊记牌器"
                    Text(name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                }
            }
            4 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    val uiState = data as CounterStateHolder
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The top line is the holder's state name, shown above a fixed title.
                        Text(
                            uiState.state.name,
                            color = LabelColor,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = LabelLetterSpacing,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        Text(
                            "记牌控制台",
                            color = TitleColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
            5 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    // border comes before padding, so the 18 dp inset lies inside the border and
                    // the content never touches it.
                    Box(
                        modifier = Modifier
                            .border(1.dp, BorderColor, RoundedCornerShape(CornerRadius))
                            .padding(18.dp),
                    ) {
                        // data is the boxed composable content
                        (data as (Composer, Int) -> Unit).invoke(currentComposer, 0)
                    }
                }
            }
            6 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    // data must be a LinkType here, and only its title is shown.
                    val item = data as LinkType
                    Text(item.title)
                }
            }
            else -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent {
                    // Reached by variant 7 and above and by any negative variant. data must be an
                    // ImageVector, drawn at 18 dp in a fixed gray.
                    Icon(
                        data as ImageVector,
                        contentDescription = "提示",
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFFB0B0B0),
                    )
                }
            }
        }
    }
}
