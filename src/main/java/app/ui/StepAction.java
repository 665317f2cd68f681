package app.ui;

import java.util.List;
import kotlinbase.KotlinUnit;

/**
 * Moves the selection one item back for kind 0, or forward for any other kind. A disabled action
 * does nothing.
 */
public final class StepAction implements functions.ComposeCallback0 {
    public final int kind;
    public final boolean enabled;
    public final functions.Callback onSelect;
    public final List items;
    public final int index;

    public StepAction(boolean enabled, functions.Callback onSelect, List items, int index, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.items = items;
        this.index = index;
    }

    @Override
    public Object invoke() {
        Object unit = KotlinUnit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Enable only when the neighbor exists. Going back from index 0, or forward from
                // the last index, throws IndexOutOfBoundsException.
                if (this.enabled) {
                    this.onSelect.invoke(this.items.get(this.index - 1));
                }
                return unit;
            default:
                if (this.enabled) {
                    this.onSelect.invoke(this.items.get(this.index + 1));
                }
                return unit;
        }
    }
}
