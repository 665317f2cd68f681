// The help page's back action (set into the top bar's ActionHolder by CommandAction 4): back in the page's WebView while
// it has history, else close the page.
package app.ui

import android.webkit.WebView
import androidx.compose.runtime.MutableState

class ActionLauncher(
    private val webView: MutableState<Any?>,
    private val onClose: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Reads the WebView when clicked. A null value, meaning no view has been set yet, closes
        // the page.
        val view = webView.value as WebView?
        if (view != null && view.canGoBack()) view.goBack() else onClose()
    }
}
