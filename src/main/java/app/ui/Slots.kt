// The game-setup list's fixed items (GameSetupSlots) as list-item content, and the cast that hands a slot to Compose.
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** A cast with no arity check: a slot holder is every composable function type its block is. */
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(x: Any?): T = x as T

/**
 * Each entry hands a GameSetupSlots holder to the list unchanged. uncheckedCast does not check the
 * holder, so its block must accept the LazyItemScope receiver.
 */
internal object ResultListItems {
    /** 配置清单 and its hint, above the profile list. */
    val beforeResults: @Composable LazyItemScope.() -> Unit = uncheckedCast(GameSetupSlots.configListHeader)

    /** The notice that a change while counting runs stops the counting. */
    val afterResults: @Composable LazyItemScope.() -> Unit = uncheckedCast(GameSetupSlots.recordingNotice)

    /** Room below the list for the start button. */
    val listEnd: @Composable LazyItemScope.() -> Unit = uncheckedCast(GameSetupSlots.spacer)
}

/** The game types of 游戏玩法, one row of up to four. */
internal typealias InfoCardData = List<app.cards.model.GameType>
