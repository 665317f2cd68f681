package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckSessionContinuation extends ContinuationImpl {
    public SessionWatchdog outer;
    public Object result;
    public int state;

    public CheckSessionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the rest of state, so a state of 1 becomes Integer.MIN_VALUE
        // + 1.
        this.state |= Integer.MIN_VALUE;
        // Resumes through the static checkSession with this same object; outer is not changed
        // here.
        return SessionWatchdog.checkSession(this);
    }
}
