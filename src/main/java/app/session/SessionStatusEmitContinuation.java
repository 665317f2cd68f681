package app.session;

import suspending.ContinuationBase;

public final class SessionStatusEmitContinuation extends ContinuationBase {
    public SessionStatusCollector owner;
    public final SessionStatusCollector step;
    public Object result;
    public int state;

    public SessionStatusEmitContinuation(SessionStatusCollector step, continuations.Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.step.emit(null, this);
    }
}
