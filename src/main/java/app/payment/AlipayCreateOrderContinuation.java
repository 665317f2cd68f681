package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlipayCreateOrderContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AlipayRepository repository;

   public AlipayCreateOrderContinuation(AlipayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      result = this.repository.createOrder(null, null, null, this);
      // A suspension marker is passed back untouched; any other result is boxed as a Result first.
      return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : ResultBoxing.box(result);
   }
}
