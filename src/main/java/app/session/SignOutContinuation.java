package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignOutContinuation extends ContinuationImpl {
    public PhoneLoginManager owner;
    public final PhoneLoginManager step;
    public Object result;
    public int state;

    public SignOutContinuation(PhoneLoginManager step, Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; state 1 becomes Integer.MIN_VALUE + 1.
        this.state |= Integer.MIN_VALUE;
        // Resuming calls clearSession on step, not on owner, which is not read here.
        return this.step.clearSession(this);
    }
}
