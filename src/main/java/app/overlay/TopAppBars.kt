// material3 TopAppBar and CenterAlignedTopAppBar for Java callers, which pass a composer and the packed $changed/$default ints.
package app.overlay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Java has no named or default arguments, so callers pass every value plus a bit mask of the ones
 * left at default.
 */
@OptIn(ExperimentalMaterial3Api::class)
object TopAppBars {
    /** Title, modifier, navigation icon, actions, expanded height, window insets and colours; bit i of [default] leaves parameter i at its default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun TopAppBar(
        title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float, windowInsets: WindowInsets?,
        colors: TopAppBarColors?, composer: Composer, changed: Int, default: Int,
    ) {
        // The same mask as ButtonComposables. Bit 0 is never read, so title is always required.
        fun d(bit: Int) = default and (1 shl bit) != 0
        // A null navigationIcon or actions becomes an empty slot. expandedHeight is read as dp, so
        // 64f gives 64.dp. A null windowInsets or colors falls back to the defaults.
        val content: @Composable () -> Unit = {
            androidx.compose.material3.TopAppBar(
                title = title as @Composable () -> Unit,
                modifier = if (d(1)) Modifier else modifier ?: Modifier,
                navigationIcon = if (d(2) || navigationIcon == null) ({}) else navigationIcon as @Composable () -> Unit,
                actions = if (d(3) || actions == null) ({}) else uncheckedCast<@Composable RowScope.() -> Unit>(actions),
                expandedHeight = if (d(4)) TopAppBarDefaults.TopAppBarExpandedHeight else expandedHeight.dp,
                windowInsets = if (d(5)) TopAppBarDefaults.windowInsets else windowInsets ?: TopAppBarDefaults.windowInsets,
                colors = if (d(6)) TopAppBarDefaults.topAppBarColors() else colors ?: TopAppBarDefaults.topAppBarColors(),
            )
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** material3 CenterAlignedTopAppBar, with [TopAppBar]'s parameters. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun CenterAlignedTopAppBar(
        title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float, windowInsets: WindowInsets?,
        colors: TopAppBarColors?, composer: Composer, changed: Int, default: Int,
    ) {
        // The same mask as TopAppBar. Only the default colours differ.
        fun d(bit: Int) = default and (1 shl bit) != 0
        // Default colours come from centerAlignedTopAppBarColors, not topAppBarColors. The other
        // fallbacks match TopAppBar's.
        val content: @Composable () -> Unit = {
            androidx.compose.material3.CenterAlignedTopAppBar(
                title = title as @Composable () -> Unit,
                modifier = if (d(1)) Modifier else modifier ?: Modifier,
                navigationIcon = if (d(2) || navigationIcon == null) ({}) else navigationIcon as @Composable () -> Unit,
                actions = if (d(3) || actions == null) ({}) else uncheckedCast<@Composable RowScope.() -> Unit>(actions),
                expandedHeight = if (d(4)) TopAppBarDefaults.TopAppBarExpandedHeight else expandedHeight.dp,
                windowInsets = if (d(5)) TopAppBarDefaults.windowInsets else windowInsets ?: TopAppBarDefaults.windowInsets,
                colors = if (d(6)) TopAppBarDefaults.centerAlignedTopAppBarColors() else colors ?: TopAppBarDefaults.centerAlignedTopAppBarColors(),
            )
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}

/** A cast with no arity check, for the actions slot's scoped composable lambda. */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(x: Any?): T = x as T
