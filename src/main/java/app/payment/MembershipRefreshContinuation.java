package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for MembershipStore.refresh: result holds the value it resumed with, and label
 * holds the step to continue from.
 */
public final class MembershipRefreshContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public MembershipRefreshContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label, then re-enters refresh with only this object.
      this.label |= Integer.MIN_VALUE;
      return MembershipStore.INSTANCE.refresh(null, null, this);
   }
}
