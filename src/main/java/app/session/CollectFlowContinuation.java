package app.session;

import suspending.ContinuationBase;

public final class CollectFlowContinuation extends ContinuationBase {
    public kotlin.jvm.functions.Function1 flow;
    public Object result;
    public int state;
    public Object value;

    public CollectFlowContinuation(continuations.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return cards.CardUtils.collectFlow(null, null, this);
    }
}
