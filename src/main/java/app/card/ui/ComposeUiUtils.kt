// Shared pieces of the app's screens: section texts, the option chip, the 记牌 tab's game-setup panel, the stop-on-change notice.
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.card.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cards.model.GameMode
import app.cards.model.GameType
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import app.game.ui.KeepScreenOnEffect
import app.game.ui.LiveCounterStore
import app.game.ui.RemainingCardsPanel
import app.game.ui.counts
import app.theme.AppTheme
import app.ui.LazyColumnContent
import app.ui.RecordPage
import app.ui.RecordTimeRow
import app.ui.Ticker
import app.content.ContentItem
import cards.rules.GameConfigs

object ComposeUiUtils {
    /** The game types of 游戏玩法, four to a row. */
    private val gameTypeRows = GameType.entries.chunked(4)

    /** A setup change while counting runs stops the counting first, as the list's notice says. */
    @JvmStatic
    fun notifyRecordingStopped(recording: Boolean, onStop: () -> Unit, context: Context) {
        // Nothing happens while counting is off; when it is on, onStop runs before the toast.
        if (!recording) return
        onStop()
        Toast.makeText(context, "已停止记牌，请重新开始记牌", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun withAlpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /** A membership or start action while the login state is still being restored (AuthState.Idle). */
    @JvmStatic
    fun showRestoringToast(context: Context) {
        Toast.makeText(context, "检查登录状态中...", Toast.LENGTH_SHORT).show()
    }

    /** A membership or start action of a logged-out user, who is sent to log in. */
    @JvmStatic
    fun showLoginRequiredToast(context: Context) {
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
    }

    /** Puts [text] on the clipboard under [label] and says so. */
    @JvmStatic
    fun copyToClipboard(context: Context, label: String, text: String) {
        // The toast names the label, e.g. label "ID" gives 已复制ID.
        context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(context, "已复制$label", Toast.LENGTH_SHORT).show()
    }

    /**
     * MutableState<in Boolean> lets a state of a wider type, such as Any?, be set too.
     */
    @JvmStatic
    fun setBooleanState(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun getBooleanValue(state: MutableState<Boolean>): Boolean = state.value

    /**
     * A recognition record's page: record [recordId] of [orderedIds] (the records' ids, newest first), [onBack] to the list,
     * [onSelect] given the id of the record 上一条 / 下一条 opens.
     */
    @JvmStatic
    @Composable
    fun ResultScreen(recordId: Long, onBack: () -> Unit, orderedIds: List<*>, onSelect: (Any?) -> Unit) {
        RecordPage(recordId, onBack, orderedIds, onSelect)
    }

    /** A recognition record's row in the list ([item] its id): its time and age, kept current; [onClick] opens it. */
    @JvmStatic
    @Composable
    fun PeriodicTicker(item: Any?, onClick: () -> Unit) {
        // item must be a String; anything else throws ClassCastException.
        ContentItemView(ContentItem(item as String), onClick)
    }

    /** [content], with [onTick] run every second while it is shown (ActionWrapper kind 3 replays it). */
    @JvmStatic
    @Composable
    fun PeriodicTicker(onTick: () -> Unit, content: @Composable () -> Unit) {
        Ticker(onTick, content)
    }

    /** A recognition record's row: when it was recorded and how long ago; [onClick] opens it (ActionWrapper kind 4 replays it). */
    @JvmStatic
    @Composable
    fun ContentItemView(item: ContentItem, onClick: () -> Unit) {
        RecordTimeRow(item, onClick)
    }

    @JvmStatic
    @Composable
    fun TitleText(text: String) {
        Text(text, color = AppTheme.TextMain, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    }

    @JvmStatic
    @Composable
    fun SubtitleText(text: String) {
        Text(text, color = AppTheme.TextSecondary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelMedium)
    }

    @JvmStatic
    @Composable
    fun MessageText(text: String) {
        Text(text, color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }

    /** One option of a choice row: filled when selected, outlined otherwise. */
    @JvmStatic
    @Composable
    fun SelectableItem(
        text: String,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) {
        Surface(
            onClick = onClick,
            modifier = modifier.semantics { this.selected = selected },
            enabled = enabled,
            shape = RoundedCornerShape(AppTheme.ButtonCorner),
            color = if (selected) AppTheme.Primary else Color.White,
            contentColor = if (selected) Color.White else AppTheme.TextSecondary,
            border = if (selected) null else BorderStroke(1.dp, AppTheme.Border),
        ) {
            Text(
                text,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /** A labelled switch; it shows its own state, starting from [checked], and reports each change. */
    @JvmStatic
    @Composable
    fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        // Keyed on checked: a new value from the caller resets the shown state, else the switch
        // keeps the user's last toggle even if the caller stores nothing.
        var on by remember(checked) { mutableStateOf(checked) }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            // The local state flips first, so the switch moves before the caller recomposes.
            Switch(checked = on, onCheckedChange = { on = it; onCheckedChange(it) })
        }
    }

    /** A switch that reports the new value, then [onUnchecked] or [onChecked]; read-only, it only shows [checked]. */
    @JvmStatic
    @Composable
    fun ChoiceButtons(
        checked: Boolean,
        enabled: Boolean,
        readOnly: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        onUnchecked: () -> Unit,
        onChecked: () -> Unit,
    ) {
        Switch(
            checked = checked,
            onCheckedChange = if (readOnly) null else { value ->
                onCheckedChange(value)
                // Runs after onCheckedChange, so onChecked or onUnchecked comes once the new value
                // has been reported.
                if (value) onChecked() else onUnchecked()
            },
            enabled = enabled,
        )
    }

    /**
     * The 记牌 tab's body: the cards left (live while counting runs, else the chosen setup's deck) above the
     * game-setup list; the screen stays on while counting runs. The AI coach's item logs in or opens the membership page.
     */
    @JvmStatic
    @Composable
    fun GameSettingsPanel(
        modifier: Modifier,
        state: CounterState,
        viewModel: GameViewModel,
        recording: Boolean,
        onStop: () -> Unit,
        onOpenLogin: () -> Unit,
        onOpenMembership: () -> Unit,
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        // The effect exists only while counting runs; when counting stops it leaves composition
        // and is disposed. The layout preview skips it.
        if (recording && !view.isInEditMode) {
            // The effect object is remembered per view, so the one that was added is the one
            // disposed.
            DisposableEffect(view, remember(view) { KeepScreenOnEffect(view) })
        }
        val liveCounts = LiveCounterStore.state.collectAsState().value.counts
        // Live counts win once counting has filled them; an empty live map falls back to the
        // setup's counts.
        val counts = if (liveCounts.isEmpty()) state.counts else liveCounts
        val rule = GameConfigs.configFor(state.gameType)
        // The profile list's open flag, bring-into-view requester and scroll are remembered here
        // and handed to the list content.
        val profileListOpen = remember { mutableStateOf(false) }
        val profileListRequester = remember { BringIntoViewRequester() }
        val profileListScroll = rememberScrollState()
        // Arguments go by position and must match LazyColumnContent's order; the flag is true for
        // DouDiZhu, else only when the rule gives card counts for this player count.
        val content = LazyColumnContent(
            state,
            gameTypeRows,
            recording,
            onStop,
            context,
            viewModel,
            state.gameType == GameType.DouDiZhu || rule.cardCounts(state.playerCount).isNotEmpty(),
            rule,
            state.playerCount,
            rule.describeRule(state.playerCount),
            profileListRequester,
            tween(),
            tween(),
            profileListOpen,
            profileListScroll,
            GameMode.typesFor(state.gameType),
            onOpenLogin,
            onOpenMembership,
        )
        LazyColumn(
            modifier,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The cards-left panel is always the first item, above the setup list.
            item { RemainingCardsPanel(counts) }
            content(this)
        }
    }
}
