// A top bar's navigation button as a composable: TopBarLambda's back arrow, running the page's back action.
package app.invite.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

@Composable
fun TopBarNavigation(kind: Int, onBack: () -> Unit) {
    // A new TopBarLambda is built on each recomposition and run at once with changed 0. Then (0
    // and 3) is never 2, so its skip branch never runs from here.
    TopBarLambda(kind, onBack).invoke(currentComposer, 0)
}
