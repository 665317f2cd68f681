/*
 * Draws one of three Compose fragments chosen by kind, and target and highlighted mean something
 * different in each branch. For kind 0, target is the Switch callback and highlighted is its
 * checked state. For kind 1, target is a RecognitionProfile and highlighted picks the text color.
 * Otherwise, target is the navigation click handler and highlighted decides whether the top bar
 * appears at all. The caller must pair each kind with a target of the matching type, because each
 * branch casts target to the type it expects.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cards.model.RecognitionProfile
import app.invite.ui.TopBarNavigation

/**
 * 按 kind 绘制的界面片段：0 为 AI 教练开关行，1 为识别档位名称，其余为顶部栏
 */
class GameScreenContent(val kind: Int, val target: Any, val highlighted: Boolean) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all the width the Switch leaves, so long
                    // tip text wraps instead of pushing the Switch off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("开启 AI 教练", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                        val tipStyle = MaterialTheme.typography.bodySmall
                        val tipColor = MaterialTheme.colorScheme.onSurfaceVariant
                        Text("实时叫分和出牌建议（斗地主 3 人专属）", color = tipColor, style = tipStyle,
                            modifier = Modifier.padding(top = 2.dp))
                    }
                    // The Switch only reports changes through target and stays at highlighted
                    // until the caller recomposes this with a new value.
                    Switch(
                        checked = highlighted,
                        onCheckedChange = target as (Boolean) -> Unit,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
            1 -> {
                // Throws ClassCastException if target is not a RecognitionProfile.
                val label: String = (target as RecognitionProfile).label
                val textStyle = MaterialTheme.typography.bodyLarge
                val color = if (highlighted) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
                Text(label, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                    color = color, style = textStyle)
            }
            else -> {
                // When highlighted is false this branch emits nothing, so the top bar is absent
                // rather than drawn in another style.
                if (highlighted) {
                    TopAppBar(
                        title = GameScreenSlots.topBarTitle,
                        navigationIcon = { TopBarNavigation(4, target as () -> Unit) },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = TopBarContainerColor)
                    )
                }
            }
        }
    }
}
