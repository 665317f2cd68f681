// material3's LocalTypography, which Kotlin cannot reach (it is internal), for the slots that consume it with an explicit composer.
package H;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class LocalTypography {
    /**
     * The same CompositionLocal that material3's composables read, so a MaterialTheme's typography
     * is seen here.
     */
    public static final ProvidableCompositionLocal<Typography> local = TypographyKt.getLocalTypography();

    private LocalTypography() {
    }
}
