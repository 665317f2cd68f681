// kotlin.jvm.functions.Function0 under the name the decompiled Java gives it.
package y2;

public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
