/*
 * Resumes AlipayRepository.pay: it stores the incoming result, sets label's sign bit and calls pay
 * again with null arguments and itself as the continuation.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlipayPayContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AlipayRepository repository;
   public AlipayRepository spilledRepository;

   public AlipayPayContinuation(AlipayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Whatever pay returns, a suspension marker included, goes back unchanged.
      return this.repository.pay(null, null, this);
   }
}
