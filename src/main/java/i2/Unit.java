// kotlin.Unit under the name the decompiled Java gives it: INSTANCE is the real Unit.
package i2;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
