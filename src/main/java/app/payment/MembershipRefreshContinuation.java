package app.payment;

public final class MembershipRefreshContinuation extends p2.c_2 {
   public Object result;
   public int label;

   public MembershipRefreshContinuation(n2.d_2 completion) {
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
