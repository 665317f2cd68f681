// material3's LocalColorScheme, which Kotlin cannot reach (it is internal), for the slots that consume it with an explicit composer.
package H;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class LocalColorScheme {
    /**
     * The same CompositionLocal that material3's composables read, so a MaterialTheme's scheme is
     * seen here.
     */
    public static final ProvidableCompositionLocal<ColorScheme> local = ColorSchemeKt.getLocalColorScheme();

    private LocalColorScheme() {
    }
}
