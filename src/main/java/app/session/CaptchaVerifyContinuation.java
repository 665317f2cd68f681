package app.session;

import suspending.ContinuationBase;

public final class CaptchaVerifyContinuation extends ContinuationBase {
    public SessionWatchdog outer;
    public Object result;
    public int state;

    public CaptchaVerifyContinuation(continuations.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return SessionWatchdog.checkSession(this);
    }
}
