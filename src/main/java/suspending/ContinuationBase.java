// The name the compiled-style continuations give kotlin.coroutines.jvm.internal.ContinuationImpl, their real base class.
package suspending;

public abstract class ContinuationBase extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationBase(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
