package app.ui;

import app.payment.PaymentUiState;
import com.talvovo.cardcounter.membership.PaymentPlan;
import i2.Unit;
import n2.Continuation;
import o2.CoroutineSingletons;
import p2.SuspendLambda;
import U3.CoroutineScope;
import y2.Function2;

/**
 * Fills selectedPlan with a default id once plans are present.
 */
public final class PaymentPlanLoader extends SuspendLambda implements Function2 {
    public final K.e0_2 selectedPlan;
    public final K.b1_2 uiState;

    public PaymentPlanLoader(K.e0_2 selectedPlan, K.e0_2 uiState, Continuation continuation) {
        super(2, continuation);
        this.selectedPlan = selectedPlan;
        this.uiState = uiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same state holders, so each run reads the current plan list and
        // selection.
        return new PaymentPlanLoader(selectedPlan, (K.e0_2) uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentPlanLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        i2.n_2.X(obj);
        int stable = PaymentUi.stable;
        // With no selection yet, pick the second plan, or the first when there is none or it has no id
        if ((String) selectedPlan.getValue() == null && !((PaymentUiState) uiState.getValue()).plans.isEmpty()) {
            PaymentPlan second = (PaymentPlan) j2.n_2.R0(1, ((PaymentUiState) uiState.getValue()).plans);
            String id;
            // The first entry is used when the index-1 lookup gives null or its id is null. A
            // selection that is already set is never overwritten, and an empty list leaves it
            // null.
            if (second == null || (id = second.id) == null) {
                id = ((PaymentPlan) j2.n_2.O0(((PaymentUiState) uiState.getValue()).plans)).id;
            }
            selectedPlan.setValue(id);
        }
        return Unit.INSTANCE;
    }
}
