package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 advances a list index (the serial-descriptor kinds are under decompiled/). What first and second
 * hold depends on kind.
 */
public final class ElementsAction implements Function0 {
    public final int kind;
    public final int value;
    public final Object first;
    public final Object second;

    public ElementsAction(int value, int kind, Object first, Object second) {
        this.kind = kind;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                int count = this.value;
                // Advances only while a next element exists: with size 5, value 3 sends 4 and
                // value 4 sends nothing. An empty list never sends.
                if (count < ((List) this.first).size() - 1) {
                    ((Function1) this.second).invoke(Integer.valueOf(count + 1));
                }
                return Unit.INSTANCE;
            default:
                // Other kinds were kotlinx.serialization's, kept under decompiled/.
                return Unit.INSTANCE;
        }
    }
}
