package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearSessionContinuation extends ContinuationImpl {
    public String name;
    public final SessionManager step;
    public Object result;
    public int state;

    public ClearSessionContinuation(SessionManager step, Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes: state 3 becomes Integer.MIN_VALUE + 3 and the low bits
        // survive.
        this.state |= Integer.MIN_VALUE;
        // Every resume calls clearSession on step, the SessionManager fixed at construction.
        return this.step.clearSession(null, this);
    }
}
