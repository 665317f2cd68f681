/*
 * Resumes PaymentPlanRepository.loadPlans: it keeps the result, sets label's sign bit and calls
 * loadPlans with a null argument and itself.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPlansContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final PaymentPlanRepository repository;

   public LoadPlansContinuation(PaymentPlanRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The value of loadPlans is returned directly, whether or not it is a suspension marker.
      return this.repository.loadPlans(null, this);
   }
}
