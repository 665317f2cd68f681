package app.session;

import suspending.ContinuationBase;

public final class CreateSessionContinuation extends ContinuationBase {
    public String name;
    public final SessionManager step;
    public Object result;
    public int state;

    public CreateSessionContinuation(SessionManager step, continuations.Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.step.createSession(null, this);
    }
}
