// material3's LocalTypography under the name the decompiled slots consume.
package H;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class TextStylesKey {
    public static final ProvidableCompositionLocal<Typography> local = TypographyKt.getLocalTypography();

    private TextStylesKey() {
    }
}
