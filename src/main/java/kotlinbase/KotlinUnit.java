// kotlin.Unit under the name the decompiled Java gives it: INSTANCE is the real Unit.
package kotlinbase;

public final class KotlinUnit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private KotlinUnit() {
    }
}
