package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyOtpContinuation extends ContinuationImpl {
    public PhoneLoginManager owner;
    public final PhoneLoginManager step;
    public Object result;
    public int state;

    public VerifyOtpContinuation(PhoneLoginManager step, Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; state 3 becomes Integer.MIN_VALUE + 3.
        this.state |= Integer.MIN_VALUE;
        // Resumes verifyOtp on step, the PhoneLoginManager fixed at construction; owner is not
        // read here.
        return this.step.verifyOtp(null, null, null, this);
    }
}
