// kotlin.jvm.functions.Function2 under the other name the decompiled Java gives it.
package y2;

public interface n_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
