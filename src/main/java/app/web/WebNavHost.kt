// The in-app help pages (常见问题, 意见反馈): the root's help page, its state and opener, the WebView host, and leaving it.
package app.web

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import app.cardcounter.CommandAction
import app.cardcounter.ResultSink
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import app.invite.ui.InviteActions
import app.ui.ActionHolder
import app.ui.AuthMode
import app.ui.GoBackOrCloseAction
import app.ui.HolderAction
import app.ui.InAppWebContent
import app.ui.LinkType
import app.ui.TopBarContent
import app.ui.uncheckedCast

/** The help page's state: the page open ([link]), whether its browser shows, and the top bar's back action. */
class HelpPages(
    val link: MutableState<LinkType?>,
    val visible: MutableState<Boolean>,
    val holder: ActionHolder,
) {
    /** Opens [page] (ResultSink kind 2 sets the link; the host then shows its browser). */
    fun open(page: LinkType) = ResultSink(uncheckedCast(link), 2).invoke(page)
}

@Composable
fun rememberHelpPages(): HelpPages = remember { HelpPages(mutableStateOf(null), mutableStateOf(false), ActionHolder()) }

/** Opens a help page over the tabs (the 设置 rows 常见问题 and 意见反馈, the 联系我们 card). */
val LocalLinkOpener = staticCompositionLocalOf<(LinkType) -> Unit> { error("CardCounterApp opens the help pages") }

/**
 * The help page over the tabs: the open page's title and back (back in the page's history, else leave) above
 * InAppWebContent's WEB mode. [state] … [onStop] are the 记牌 tab's, which the NATIVE mode draws with.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpPage(help: HelpPages, state: CounterState, viewModel: GameViewModel, counting: Boolean, onStop: () -> Unit, onClose: () -> Unit) {
    val back = remember(help) { HolderAction(1, help.holder) }
    BackHandler(onBack = back)
    val leave = remember(help, onClose) { GoBackOrCloseAction(help.visible, onClose) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { help.link.value?.let { (rememberComposableLambda(0x48454c50, true, TopBarContent(6, it)) as @Composable () -> Unit)() } },
                navigationIcon = rememberComposableLambda(0x48454c42, true, TopBarContent(2, help.holder)) as @Composable () -> Unit,
            )
        },
    ) { padding ->
        InAppWebContent(AuthMode.WEB, Color.White, viewModel, state, counting, onStop, {}, leave, help.holder, help.visible, help.link, padding)
    }
}

/**
 * The browser of the help page [link]: shown once a link is set ([onVisibleChange]); JavaScript and DOM storage on
 * (InviteActions kind 4), destroyed when it leaves (ResultSink kind 4). [holder] gets the top bar's back: back in the
 * page while it has history, else the link is cleared and [onClose] leaves.
 */
@Composable
fun WebNavHost(
    modifier: Modifier,
    onClose: () -> Unit,
    link: LinkType?,
    onLinkChange: (LinkType?) -> Unit,
    holder: ActionHolder,
    visible: Boolean,
    onVisibleChange: (Boolean) -> Unit,
) {
    val webView = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(link) {
        if (link != null) onVisibleChange(true)
    }
    val close = remember(onClose, onLinkChange) { { onLinkChange(null); onClose() } }
    DisposableEffect(holder, close) {
        CommandAction(holder, webView, close, 4).invoke()
        onDispose { holder.release() }
    }
    if (link != null && visible) {
        key(link.url) {
            AndroidView(
                factory = { context -> InviteActions(link.url, 4, webView).invoke(context) as WebView },
                modifier = modifier,
                onRelease = { view -> ResultSink(webView, 4).invoke(view) },
            )
        }
    }
}

/** Leaving the help browser: it is hidden (its WebView released), then its page closes. */
fun goBackOrClose(browserVisible: MutableState<Boolean>, close: () -> Unit) {
    browserVisible.value = false
    close()
}
