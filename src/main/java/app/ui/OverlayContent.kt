package app.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.TipsAndUpdates
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.game.ui.StatCard
import app.overlay2.HistoryOverlay as CardRepository
import app.theme.AccentColor
import app.theme.BorderColor
import app.theme.ButtonNeutral
import app.theme.ButtonPrimary
import app.theme.CornerRadius
import app.theme.TextAccent
import app.theme.TextPrimary
import app.theme.TextSecondary

/**
 * 实时记牌面板：标题、剩余张数 / 最近识别统计，以及随状态切换的操作按钮。
 */
internal class OverlayContent(
    private val remainingCount: Int,
    private val recentLabel: String,
    private val activity: Activity?,
    private val onStart: () -> Unit,
    private val context: Context,
    private val onCancel: () -> Unit,
    private val onStop: () -> Unit,
    private val repository: CardRepository,
    private val pendingState: MutableState<Boolean>,
    private val pendingCount: MutableIntState,
) {
    /**
     * Reading pendingState.value and pendingCount.intValue below subscribes this composable, so
     * changing either recomposes it and switches the button row.
     */
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    Icons.Filled.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = AccentColor,
                )
                // weight(1f) gives the title column all width left after the fixed 26dp icon and
                // the 10dp gap.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "实时记牌",
                        color = TextPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = "与悬浮窗同源数据 · 一局结束请点「新一局」",
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both cards take weight(1f), so they split the row width equally, minus the 12dp
                // gap.
                StatCard(Modifier.weight(1f), Icons.Filled.Numbers, "剩余总张数", remainingCount.toString())
                StatCard(Modifier.weight(1f), Icons.Filled.TipsAndUpdates, "最近识别", recentLabel, false)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Three exclusive states: idle with nothing counted shows Start, idle with a
                // pending count shows that count, and a true pendingState shows Stop plus New
                // round whatever the count is.
                if (!pendingState.value && pendingCount.intValue == 0) {
                    // 尚未开始：需要 Activity 才能启动识别
                    // Clickability depends only on activity being non-null (the consent is asked for
                    // from it).
                    Button(
                        onClick = onStart,
                        modifier = Modifier.weight(1f),
                        enabled = activity != null,
                        shape = RoundedCornerShape(CornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ButtonPrimary,
                            contentColor = Color.White,
                        ),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 0.dp,
                            pressedElevation = 0.dp,
                        ),
                    ) {
                        StartButtonContent()
                    }
                } else if (!pendingState.value && pendingCount.intValue > 0) {
                    // The countdown: a click cancels it.
                    OutlinedButton(
                        onClick = onCancel,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(CornerRadius),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
                        border = BorderStroke(1.dp, BorderColor),
                    ) {
                        PendingButtonContent(pendingCount)
                    }
                } else {
                    // onStop is passed through as given, so stopping needs no remembered wrapper.
                    Button(
                        onClick = onStop,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(CornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ButtonNeutral,
                            contentColor = TextPrimary,
                        ),
                    ) {
                        StopButtonContent()
                    }
                    // Rebuilt only when repository or context changes; pendingState is passed as a
                    // holder, so startNewRound can read or change it directly.
                    val onNewRound = remember(repository, context) {
                        { startNewRound(repository, context, pendingState) }
                    }
                    OutlinedButton(
                        onClick = onNewRound,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(CornerRadius),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = TextAccent),
                        border = BorderStroke(1.dp, BorderColor),
                    ) {
                        NewRoundButtonContent()
                    }
                }
            }
        }
    }
}
