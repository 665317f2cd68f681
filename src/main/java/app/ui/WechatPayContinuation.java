/*
 * Holds the values of PaymentUi.launchWechatPay across a suspension; invokeSuspend re-enters that
 * function.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class WechatPayContinuation extends ContinuationImpl {
    public Object plan;
    public Object result;
    public kotlin.jvm.functions.Function1 callback;
    public Function0 onError;
    public Function0 onDone;
    public kotlin.jvm.functions.Function1 content;
    public Object lastResult;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // The resume value is saved first, then the sign bit of state is set. After that,
        // launchWechatPay is called with seven null arguments and this object.
        this.state |= Integer.MIN_VALUE;
        return PaymentUi.launchWechatPay(null, null, null, null, null, null, null, this);
    }

    public WechatPayContinuation(Continuation continuation) {
        super(continuation);
    }
}
