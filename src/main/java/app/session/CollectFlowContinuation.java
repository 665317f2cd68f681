package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectFlowContinuation extends ContinuationImpl {
    public kotlin.jvm.functions.Function1 flow;
    public Object result;
    public int state;
    public Object value;

    public CollectFlowContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the low bits of state survive; state 1 becomes
        // Integer.MIN_VALUE + 1.
        this.state |= Integer.MIN_VALUE;
        // Resumes through the static cards.CardUtils.collectFlow; flow and value are not touched
        // here.
        return cards.CardUtils.collectFlow(null, null, this);
    }
}
