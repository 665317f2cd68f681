package app.payment;

public final class RefreshMembershipStateContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final FreeMembershipService service;

   public RefreshMembershipStateContinuation(FreeMembershipService service, n2.d_2 completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.service.refreshMembershipState(null, null, this);
   }
}
