package app.ui;

import n2.Continuation;
import p2.ContinuationImpl;
import y2.Function0;

public final class PlanSaveContinuation extends ContinuationImpl {
    public Object plan;
    public Object result;
    public y2.k_2 callback;
    public Function0 onError;
    public Function0 onDone;
    public y2.k_2 content;
    public Object lastResult;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // Sets the top bit of state, so 2 becomes -2147483646, before launchWechatPay is called
        // again with this object.
        this.state |= Integer.MIN_VALUE;
        return PaymentUi.launchWechatPay(null, null, null, null, null, null, null, this);
    }

    public PlanSaveContinuation(Continuation continuation) {
        super(continuation);
    }
}
