/*
 * Replays a TitledInfoCard call against a supplied Composer, with a captured modifier, icon,
 * title, subtitle and selected flag. Two flag words are kept. The changed word has its lowest bit
 * set and goes through updateChangedFlags, while the default word is passed on untouched.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.game.ui.GameUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitledInfoCardContent implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final String title;
    public final String subtitle;
    public final boolean selected;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Takes the flag words in the order changed, then default, which is where invoke passes them
     * to the callee.
     */
    public TitledInfoCardContent(
        androidx.compose.ui.Modifier modifier,
        androidx.compose.ui.graphics.vector.ImageVector icon,
        String title,
        String subtitle,
        boolean selected,
        int $changed,
        int $default
    ) {
        this.modifier = modifier;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.changedFlags = $changed;
        this.defaultFlags = $default;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        GameUiHelpers.TitledInfoCard(modifier, icon, title, subtitle, selected, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
