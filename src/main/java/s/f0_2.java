// An equal share of the row's width for one navigation item.
package s;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

public final class f0_2 {
    public static Modifier a() {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
    }
}
