/*
 * Holds the locals and the resume result of PaymentUi.startPayment across a suspension.
 */
package app.ui;

import app.payment.PaymentOrder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartPaymentContinuation extends ContinuationImpl {
    public Object context;
    public String orderId;
    public kotlin.jvm.functions.Function1 onResult;
    public PaymentOrder order;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state flags this object as resumed before startPayment is
        // re-entered with null arguments and this continuation.
        this.state |= Integer.MIN_VALUE;
        return PaymentUi.startPayment(null, null, null, null, this);
    }

    public StartPaymentContinuation(Continuation continuation) {
        super(continuation);
    }
}
