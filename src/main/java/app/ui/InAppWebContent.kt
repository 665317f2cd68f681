/*
 * Shows either a native settings panel or a web navigation host, depending on the authentication
 * mode. Both branches fill the screen with the same background and padding. In NATIVE mode, game
 * state goes to GameSettingsPanel, and the login callback becomes a no-argument web opener. In WEB
 * mode, the link and browser-visibility states are passed to WebNavHost as plain values, along
 * with setters that write back into them.
 */
package app.ui

import app.card.ui.ComposeUiUtils.GameSettingsPanel
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import app.web.WebNavHost
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
fun InAppWebContent(
    authMode: AuthMode,
    backgroundColor: Color,
    viewModel: GameViewModel,
    counterState: CounterState,
    authStatus: Boolean,
    onRetry: () -> Unit,
    onNavigateToLogin: (Boolean) -> Unit,
    onOpenOverlaySettings: () -> Unit,
    webNavController: ActionHolder,
    webBrowserVisible: MutableState<Boolean>,
    loading: MutableState<LinkType?>,
    padding: PaddingValues,
) {
    when (authMode) {
      AuthMode.NATIVE -> {
        val modifier = Modifier
          .fillMaxSize()
          .background(backgroundColor, RectangleShape)
          .padding(padding)
        // The opener reads webBrowserVisible when clicked, not during composition, so it passes
        // the current visibility. It is recreated only when onNavigateToLogin changes.
        val onOpenWeb = remember(onNavigateToLogin) { { onNavigateToLogin(webBrowserVisible.value) } }
        GameSettingsPanel(
          modifier,
          counterState,
          viewModel,
          authStatus,
          onRetry,
          onOpenWeb,
          onOpenOverlaySettings,
        )
      }

      AuthMode.WEB -> {
        val modifier = Modifier
          .fillMaxSize()
          .background(backgroundColor, RectangleShape)
          .padding(padding)
        // Reading .value here subscribes this composable, so WebNavHost recomposes with the new
        // link or visibility whenever either state changes.
        val link = loading.value
        val onLinkChange = remember { { value: LinkType? -> loading.value = value } }
        val isVisible = webBrowserVisible.value
        val onVisibleChange = remember { { visible: Boolean -> webBrowserVisible.value = visible } }
        WebNavHost(
          modifier,
          onOpenOverlaySettings,
          link,
          onLinkChange,
          webNavController,
          isVisible,
          onVisibleChange,
        )
      }
    }
}
