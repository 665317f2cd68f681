package app.session;

import suspending.ContinuationBase;

public final class SyncUidNumberContinuation extends ContinuationBase {
    public final UidHelper step;
    public Object result;
    public int state;

    public SyncUidNumberContinuation(UidHelper step, continuations.Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.step.syncUidNumber(null, null, this);
    }
}
