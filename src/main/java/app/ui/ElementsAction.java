package app.ui;

import java.util.List;

import kotlinbase.KotlinUnit;
import kotlinbase.Logger;
import kotlinx.serialization.descriptors.SerialDescriptor;
import serialkinds.DescriptorKinds;

/**
 * Kind 0 advances a list index; any other kind builds serial descriptors. What first and second
 * hold depends on kind.
 */
public final class ElementsAction implements functions.ComposeCallback0 {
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
                    ((functions.Callback) this.second).invoke(Integer.valueOf(count + 1));
                }
                return KotlinUnit.INSTANCE;
            default:
                int count2 = this.value;
                // names must hold at least value entries or the loop throws. Value 0 returns an
                // empty array. Each name is prefixed with first and a dot.
                SerialDescriptor[] descriptors = new SerialDescriptor[count2];
                for (int i = 0; i < count2; i++) {
                    descriptors[i] = Logger.buildSerialDescriptor(((String) this.first) + "." + ((serialgen.ClassInfo) this.second).names[i], DescriptorKinds.elementKind, new SerialDescriptor[0]);
                }
                return descriptors;
        }
    }
}
