/*
 * Resumes AlipayRepository.refreshMembership: it keeps the result, sets label's sign bit and calls
 * refreshMembership with a null argument and itself.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlipayRefreshMembershipContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AlipayRepository repository;

   public AlipayRefreshMembershipContinuation(AlipayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The call's value is returned as is, whether or not it is a suspension marker.
      return this.repository.refreshMembership(null, this);
   }
}
