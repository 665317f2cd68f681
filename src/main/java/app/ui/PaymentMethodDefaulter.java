package app.ui;

import app.payment.PaymentUiState;
import i2.Unit;
import n2.Continuation;
import o2.CoroutineSingletons;
import p2.SuspendLambda;
import U3.CoroutineScope;
import y2.Function2;

/**
 * Preselects paymentMethod from the two availability flags in uiState.
 */
public final class PaymentMethodDefaulter extends SuspendLambda implements Function2 {
    public final K.b1_2 uiState;
    public final K.e0_2 paymentMethod;

    public PaymentMethodDefaulter(K.e0_2 uiState, K.e0_2 paymentMethod, Continuation continuation) {
        super(2, continuation);
        this.uiState = uiState;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same holders, so every run reads the latest uiState.
        return new PaymentMethodDefaulter((K.e0_2) uiState, paymentMethod, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentMethodDefaulter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        i2.n_2.X(obj);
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
