package app.session;

import suspending.ContinuationBase;

public final class VerifyOtpContinuation extends ContinuationBase {
    public PhoneLoginManager owner;
    public final PhoneLoginManager step;
    public Object result;
    public int state;

    public VerifyOtpContinuation(PhoneLoginManager step, continuations.Continuation continuation) {
        super(continuation);
        this.step = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.step.verifyOtp(null, null, null, this);
    }
}
