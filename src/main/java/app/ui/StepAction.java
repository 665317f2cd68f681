/*
 * Selects a neighbour of a list position through a callback, and only when enabled is true. Kind 0
 * selects the previous item; any other kind selects the next.
 */
package app.ui;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StepAction implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final Function1 onSelect;
    public final List items;
    public final int index;

    public StepAction(boolean enabled, Function1 onSelect, List items, int index, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.items = items;
        this.index = index;
    }

    @Override
    public Object invoke() {
        Object unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    // Needs index of at least 1: index 2 sends items.get(1), while index 0 makes
                    // the list lookup throw.
                    this.onSelect.invoke(this.items.get(this.index - 1));
                }
                return unit;
            default:
                if (this.enabled) {
                    // Needs index below size minus one; with a list of 3 items, index 1 sends
                    // items.get(2).
                    this.onSelect.invoke(this.items.get(this.index + 1));
                }
                return unit;
        }
    }
}
