package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncUidNumberContinuation extends ContinuationImpl {
    public final UidHelper step;
    public Object result;
    public int state;

    public SyncUidNumberContinuation(UidHelper step, Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the low bits of state survive; state 2 becomes
        // Integer.MIN_VALUE + 2.
        this.state |= Integer.MIN_VALUE;
        // step is final, so every resume calls syncUidNumber on the same UidHelper.
        return this.step.syncUidNumber(null, null, this);
    }
}
