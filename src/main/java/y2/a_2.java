// kotlin.jvm.functions.Function0 under the other name the decompiled Java gives it.
package y2;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
