/*
 * Resumes WechatPayRepository.refreshMembership: it keeps the result, sets label's sign bit and
 * calls refreshMembership with a null argument and itself.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshMembershipContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final WechatPayRepository repository;

   public RefreshMembershipContinuation(WechatPayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Its value is returned unchanged, suspension marker included.
      return this.repository.refreshMembership(null, this);
   }
}
