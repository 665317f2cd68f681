package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for MembershipStore.refresh: result holds the value it resumed with, and label the
 * step to continue from. refresh is called back on the store given here.
 */
public final class MembershipStoreRefreshContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MembershipStore membershipStore;

   public MembershipStoreRefreshContinuation(MembershipStore membershipStore, Continuation completion) {
      super(completion);
      this.membershipStore = membershipStore;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Keeps the result, sets label's sign bit, then re-enters refresh; every argument
      // except this is null.
      this.label |= Integer.MIN_VALUE;
      return this.membershipStore.refresh(null, null, this);
   }
}
