// The row's measure policy, a composable that only Java can call with an explicit composer, and an equal share of the row's width for one navigation item.
package s;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

public final class Rows {
    /**
     * changed is the composer's change mask for the arguments and is passed through untouched.
     */
    public static MeasurePolicy measurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static Modifier equalWeight() {
        // Weight 1 with fill true gives every item using this an equal share of the row; four
        // items get a quarter each.
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
    }
}
