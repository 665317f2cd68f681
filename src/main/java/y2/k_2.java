// kotlin.jvm.functions.Function1 under the name the decompiled Java gives it.
package y2;

public interface k_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
