package app.session;

import suspending.ContinuationBase;

public final class CheckSessionContinuation extends ContinuationBase {
    public SessionWatchdog outer;
    public Object result;
    public int state;

    public CheckSessionContinuation(continuations.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return SessionWatchdog.checkSession(this);
    }
}
