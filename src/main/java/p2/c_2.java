// kotlin.coroutines.jvm.internal.ContinuationImpl under the name the compiled-style continuations give it.
package p2;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
