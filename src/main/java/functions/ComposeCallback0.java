// kotlin.jvm.functions.Function0 under the name the decompiled Java gives it.
package functions;

public interface ComposeCallback0<R> extends kotlin.jvm.functions.Function0<R>, kotlinbase.ComposeFunction<R> {
}
