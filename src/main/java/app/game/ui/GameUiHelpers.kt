/*
 * Builds the list of cards still to be counted for a game setup, tallies it by rank, and supplies
 * the Compose pieces of the counter screen's setup and stats panels. The deck logic starts from
 * GameRules and swaps in special decks for a few combinations of game, player count and hand size.
 * remainingRankCounts reduces that deck to per-rank counts, which GameUiHelpers.buildCardRankMap
 * hands to Java callers. The composables hold no selection state: each option row takes the
 * current value and reports taps through a callback, and the chip rows pass their lists to
 * PageListLambda with a kind number. The GameUiHelpers object re-exports these helpers as static
 * methods, and two of them run a composable lambda with a composer they receive or read.
 */
package app.game.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import app.ui.PageListLambda
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import app.capture2.StartCountingCaptureFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cards.rules.DeckFactory
import common.CommonUtils
import app.ui.RemainingCardsByRank
import java.util.Locale
import app.cards.model.Card
import model.FirstCardRule
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.Suit
import rules.GameRules
import rules.StandardDeck
import theme.GameColors

/**
 * A player count the rule does not support falls back to the rule's default before any case is
 * chosen, so the special decks below match on that resolved count, not on the raw argument. For
 * example, PaoDeKuai reaches the 16-card branch with an unsupported count only if its default
 * count is 3 and cardsPerPlayer is 16.
 */
internal fun remainingCards(gameType: GameType, playerCount: Int, cardsPerPlayer: Int?): List<Card> {
    val rules = GameRules.forType(gameType)
    val count = if (rules.supportedPlayerCounts.contains(playerCount)) playerCount else rules.defaultPlayerCount
    // Cases are tested in order and the first match wins. Any combination not listed takes the
    // rule's own deck for the count, including a null hand size in PaoDeKuai.
    return if (gameType == GameType.PaoDeKuai && count == 3 && cardsPerPlayer == 16) {
        // The 16-card variant removes three twos and the ace of spades.
        val removed = setOf(
            Card(Suit.Heart, Rank.Two),
            Card(Suit.Club, Rank.Two),
            Card(Suit.Diamond, Rank.Two),
            Card(Suit.Spade, Rank.Ace),
        )
        // filter keeps the built deck's order and drops each card equal to one of the four listed
        // cards.
        StandardDeck.build(false).filter { !removed.contains(it) }
    } else if (gameType == GameType.WuYiLingK && count == 4 && cardsPerPlayer == 13) {
        // WuYiLingK with four players and 13 cards each uses a single deck built with true.
        StandardDeck.build(true)
    } else if (gameType == GameType.WuYiLingK && count == 4 && (cardsPerPlayer == 25 || cardsPerPlayer == null)) {
        // With 25 cards each, or no hand size given, the two decks are concatenated, so each card
        // of that deck appears once per copy and the second copy follows the first.
        StandardDeck.build(true) + StandardDeck.build(true)
    } else {
        rules.deckFor(count)
    }
}

/** The cards of [remainingCards] counted by rank. */
internal fun remainingRankCounts(gameType: GameType, playerCount: Int, cardsPerPlayer: Int?): Map<Rank, Int> {
    val deck = remainingCards(gameType, playerCount, cardsPerPlayer)
    // Only ranks present in the deck get an entry, so a missing rank is absent from the map rather
    // than zero. In the two-deck WuYiLingK case, each rank's count covers both copies.
    return deck.groupingBy { it.rank }.eachCount()
}

/**
 * Jokers get no symbol. Every other suit maps to its playing-card mark.
 */
internal fun Suit.symbol(): String = when (this) {
    Suit.Spade -> "♠"
    Suit.Heart -> "♥"
    Suit.Club -> "♣"
    Suit.Diamond -> "♦"
    Suit.Joker -> ""
}

/**
 * Lays out two equal-width columns side by side: player count on the left and the first-card rule
 * on the right, each a small label over a wrapping row of chips. It keeps no selection of its own.
 * The chips show playerCount and firstCard and report taps through the two callbacks, so the
 * caller must feed the new values back in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RuleOptionsRow(
    playerCounts: List<Int>,
    playerCount: Int,
    firstCard: FirstCardRule,
    onPlayerCountChange: (Int) -> Unit,
    onFirstCardChange: (FirstCardRule) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "人数",
                color = GameColors.textPrimary,
                fontWeight = FontWeight.W500,
                style = MaterialTheme.typography.labelSmall,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                PlayerCountChips(playerCounts, playerCount, onPlayerCountChange)
            }
        }
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "首牌",
                color = GameColors.textPrimary,
                fontWeight = FontWeight.W500,
                style = MaterialTheme.typography.labelSmall,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The first-card chips also receive the current player count, so a new count
                // reaches them on the next recomposition.
                FirstCardChips(playerCount, firstCard, onFirstCardChange)
            }
        }
    }
}

/**
 * Wraps content in a full-width rounded surface with both elevations at zero, so it shows
 * panelBackground with no shadow or tonal tint. fillMaxWidth is chained after the caller's
 * modifier.
 */
@Composable
fun PanelBackground(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Surface(
        modifier.fillMaxWidth(),
        shape = RoundedCornerShape(GameColors.panelCornerRadius),
        color = GameColors.panelBackground,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        content()
    }
}

/**
 * Dou Dizhu takes the hand size of its deal preset. Other games keep the hand size when the rule
 * offers it for the player count, else take the rule's first offer for that count.
 * The receiver itself is returned when the hand size does not change.
 */
internal fun CounterState.adjustPlayerCount(): CounterState {
    val target = when (gameType) {
        // Dou Dizhu reads its preset's hand size without consulting the player count.
        GameType.DouDiZhu -> douDzhuDealPreset.handCardCount
        else -> CommonUtils.resolveHandCardCount(gameType, playerCount, initialHandCardCount)
    }
    // When the hand size is unchanged, no copy is made and callers get the identical object back.
    return if (target == initialHandCardCount) this else copy(initialHandCardCount = target)
}

/**
 * DeckSizeOptions and ModeOptions differ only in the chip rows they fill: DeckSizeChips passes
 * kind 2 to PageListLambda and ModeChips passes kind 3.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DeckSizeOptions(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) {
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DeckSizeChips(options, selected, onSelect)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ModeOptions(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) {
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        ModeChips(options, selected, onSelect)
    }
}

/**
 * Title and description use fixed dark greys rather than GameColors, with 6 dp between them.
 */
@Composable
fun LabeledText(title: String, description: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            color = Color(0xFF111111),
            fontWeight = FontWeight.W500,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            description,
            color = Color(0xFF333333),
            lineHeight = MaterialTheme.typography.bodySmall.lineHeight,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Uppercasing with Locale.ROOT gives the same result on every device. Under a Turkish default
 * locale, for example, i would otherwise become a dotted capital I.
 */
@Composable
fun SectionHeader(title: String) {
    Text(
        title.uppercase(Locale.ROOT),
        modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 2.dp),
        color = GameColors.textPrimary,
        fontWeight = FontWeight.W500,
        letterSpacing = GameColors.headerLetterSpacing,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * clip runs before background, so the rectangular background fill is cut to the rounded corners.
 * The border is then drawn with the same radius, so its outline matches the clipped fill.
 */
@Composable
fun StatCard(modifier: Modifier, icon: ImageVector, label: String, value: String, compact: Boolean = true) {
    val cornerRadius = GameColors.cardCornerRadius
    Column(
        modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(GameColors.cardBackground, RectangleShape)
            .border(1.dp, GameColors.cardBorder, RoundedCornerShape(cornerRadius))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, Modifier.size(16.dp), tint = GameColors.textPrimary)
            Text(
                label,
                color = GameColors.textPrimary,
                fontWeight = FontWeight.W400,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Spacer(Modifier.height(6.dp))
        // Short values in compact cards get the larger headline style.
        val valueStyle = if (value.length <= 4 && compact) {
            MaterialTheme.typography.headlineSmall
        } else {
            MaterialTheme.typography.bodyMedium
        }
        // Example: the value "12" in a compact card uses headlineSmall on one line, while "12345"
        // drops to bodyMedium. A non-compact card always uses bodyMedium and allows four lines
        // before the ellipsis.
        Text(
            value,
            color = GameColors.valueText,
            fontWeight = FontWeight.W600,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (compact) 1 else 4,
            style = valueStyle,
        )
    }
}

@Composable
fun RemainingCardsPanel(counts: Map<Card, Int>) {
    // Only these thirteen ranks are shown, in this order with Two last. Any other rank in counts
    // is a joker, shown on the jokers' row.
    val ranks = listOf(
        Rank.Three, Rank.Four, Rank.Five, Rank.Six, Rank.Seven,
        Rank.Eight, Rank.Nine, Rank.Ten, Rank.Jack, Rank.Queen, Rank.King, Rank.Ace,
        Rank.Two,
    )
    PanelBackground {
        // counts stays keyed by card, and RemainingCardsByRank receives both the rank order and
        // the full map.
        Box(Modifier.padding(16.dp)) { RemainingCardsByRank(ranks, counts) }
    }
}

/** The chip rows of the 场次 row and the option rows: PageListLambda's kinds 1 (人), 4 (deal presets), 2 (张) and 3 (numbers). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.PlayerCountChips(playerCounts: List<Int>, playerCount: Int, onSelect: (Int) -> Unit) =
    PageListLambda(playerCounts, playerCount, onSelect, 1)(this)

/**
 * Unlike the other chip rows, this one uses the PageListLambda form that takes the player count
 * and a FirstCardRule, with no kind number.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.FirstCardChips(playerCount: Int, firstCard: FirstCardRule, onSelect: (FirstCardRule) -> Unit) =
    PageListLambda(playerCount, firstCard, onSelect)(this)

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.DeckSizeChips(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) =
    PageListLambda(options, selected, onSelect, 2)(this)

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ModeChips(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) =
    PageListLambda(options, selected, onSelect, 3)(this)

/** The helpers above under the names the Java screens and the view model call. */
object GameUiHelpers {
    // JvmStatic lets Java call these as static methods on GameUiHelpers instead of through its
    // INSTANCE field.
    @JvmStatic
    fun buildCardRankMap(gameType: GameType, playerCount: Int, cardsPerPlayer: Int?): Map<Rank, Int> =
        remainingRankCounts(gameType, playerCount, cardsPerPlayer)

    // This only delegates, so CounterState.adjustPlayerCount's hand-size rules apply, including
    // returning the same state object when nothing changes.
    @JvmStatic
    fun adjustPlayerCount(state: CounterState): CounterState = state.adjustPlayerCount()

    /** [CounterScreen] for its restart lambda (GameScaffoldContent), which replays it with an explicit composer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun GameScaffold(
        state: CounterState,
        onBack: () -> Unit,
        onPlayerCountChange: (Int) -> Unit,
        onFirstCardChange: (FirstCardRule) -> Unit,
        onDeckSizeChange: (Int) -> Unit,
        onReset: () -> Unit,
        startFlow: StartCountingCaptureFlow,
        composer: Composer,
        changed: Int,
    ) {
        // content captures all of CounterScreen's arguments. The cast treats the lambda as a
        // function of a Composer and an Int, so it can be invoked directly with the composer
        // passed in and 1 as its second argument.
        val content: @Composable () -> Unit = {
            CounterScreen(state, onBack, onPlayerCountChange, onFirstCardChange, onDeckSizeChange, onReset, startFlow)
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    // CardsRow maps to ModeOptions, which uses chip kind 3, and CardsPanel maps to
    // DeckSizeOptions, which uses chip kind 2.
    @JvmStatic
    @Composable
    fun CardsRow(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) = ModeOptions(options, selected, onSelect)

    @JvmStatic
    @Composable
    fun CardsPanel(options: List<Int>, selected: Int, onSelect: (Int) -> Unit) = DeckSizeOptions(options, selected, onSelect)

    // This goes through SectionHeader, so the text is uppercased with Locale.ROOT and given header
    // letter spacing.
    @JvmStatic
    @Composable
    fun UpperCaseLabel(text: String) = SectionHeader(text)

    // compact defaults to true, as in StatCard. Without JvmOverloads, Java callers get no default
    // and must pass it.
    @JvmStatic
    @Composable
    fun TitledInfoCard(modifier: Modifier, icon: ImageVector, label: String, value: String, compact: Boolean = true) =
        StatCard(modifier, icon, label, value, compact)

    /** [LabeledText] for its restart lambda (ActionWrapper kind 2). */
    @JvmStatic
    @Composable
    fun LabeledText(title: String, description: String) = app.game.ui.LabeledText(title, description)

    /** A detail page's body: [content] laid out in [modifier] (ActionWrapper kind 1 replays it). */
    @JvmStatic
    @Composable
    fun DetailScreen(modifier: Modifier, content: androidx.compose.runtime.internal.ComposableLambda) {
        // content is invoked with the composer current inside the Box and 0 as its second
        // argument, so it lays out within the Box that carries modifier.
        Box(modifier) { content.invoke(currentComposer, 0) }
    }

    /** The update dialog (app.update.UpdateDialog); its restart lambda is ActionWrapper's default kind. */
    @JvmStatic
    @Composable
    fun DismissableDialog(info: app.update.UpdateInfo, onDismiss: () -> Unit) = app.update.UpdateDialog(info, onDismiss)
}
