/*
 * Resumes FreeMembershipService.refreshMembershipState: it keeps the result, sets label's sign bit
 * and calls refreshMembershipState with two nulls and itself.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshMembershipStateContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FreeMembershipService service;

   public RefreshMembershipStateContinuation(FreeMembershipService service, Continuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Whatever comes back, suspension marker or value, is returned directly.
      return this.service.refreshMembershipState(null, null, this);
   }
}
