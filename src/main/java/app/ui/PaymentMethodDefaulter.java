/*
 * A coroutine body that preselects a payment method from the current UI state. If exactly one of
 * the two method flags is enabled, paymentMethod is set to that method. If both or neither are
 * enabled, the stored choice is left as it was. It never suspends, so one invokeSuspend call
 * completes it.
 */
package app.ui;

import app.payment.PaymentUiState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class PaymentMethodDefaulter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.State uiState;
    public final androidx.compose.runtime.MutableState paymentMethod;

    public PaymentMethodDefaulter(androidx.compose.runtime.State uiState, androidx.compose.runtime.MutableState paymentMethod, Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance that shares the same two states, one per new start of the
        // coroutine.
        return new PaymentMethodDefaulter(uiState, paymentMethod, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentMethodDefaulter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        int stable = PaymentUi.stable;
        // Preselect the method when only one of them is available
        if (((PaymentUiState) uiState.getValue()).alipayEnabled && !((PaymentUiState) uiState.getValue()).wechatEnabled) {
            paymentMethod.setValue(PaymentMethod.Alipay);
        } else if (((PaymentUiState) uiState.getValue()).wechatEnabled && !((PaymentUiState) uiState.getValue()).alipayEnabled) {
            paymentMethod.setValue(PaymentMethod.Wechat);
        }
        return Unit.INSTANCE;
    }
}
