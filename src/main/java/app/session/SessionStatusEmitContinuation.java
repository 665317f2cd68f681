package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionStatusEmitContinuation extends ContinuationImpl {
    public SessionStatusCollector owner;
    public final SessionStatusCollector step;
    public Object result;
    public int state;

    public SessionStatusEmitContinuation(SessionStatusCollector step, Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so state 1 becomes Integer.MIN_VALUE + 1.
        this.state |= Integer.MIN_VALUE;
        // Resumes emit on step; owner is a separate field and is not read here.
        return this.step.emit(null, this);
    }
}
