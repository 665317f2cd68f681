/*
 * A coroutine body that picks a default plan once plans exist. It acts only when nothing is
 * selected yet and the plan list is not empty; otherwise the selection is left untouched. Despite
 * its name, selectedPlan receives an id string, not a PaymentPlan. It never suspends.
 */
package app.ui;

import app.payment.PaymentUiState;
import com.talvovo.cardcounter.membership.PaymentPlan;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class PaymentPlanLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState selectedPlan;
    public final androidx.compose.runtime.State uiState;

    public PaymentPlanLoader(androidx.compose.runtime.MutableState selectedPlan, androidx.compose.runtime.State uiState, Continuation continuation) {
        super(2, continuation);
        this.selectedPlan = selectedPlan;
        this.uiState = uiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaymentPlanLoader(selectedPlan, uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentPlanLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int stable = PaymentUi.stable;
        // With no selection yet, pick the second plan, or the first when there is none or it has no id
        if (selectedPlan.getValue() == null && !((PaymentUiState) uiState.getValue()).plans.isEmpty()) {
            PaymentPlan second = (PaymentPlan) kotlin.collections.CollectionsKt.getOrNull(((PaymentUiState) uiState.getValue()).plans, 1);
            String id;
            // Example: with plans [A, B] it stores B's id; with [A], getOrNull returns null and
            // A's id is used. The fallback id may itself be null and is stored as is.
            if (second == null || (id = second.id) == null) {
                id = ((PaymentPlan) kotlin.collections.CollectionsKt.first(((PaymentUiState) uiState.getValue()).plans)).id;
            }
            selectedPlan.setValue(id);
        }
        return Unit.INSTANCE;
    }
}
