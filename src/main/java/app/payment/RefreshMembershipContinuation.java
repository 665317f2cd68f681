package app.payment;

public final class RefreshMembershipContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final WechatPayRepository repository;

   public RefreshMembershipContinuation(WechatPayRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Stores the result and sets label's sign bit, then re-enters refreshMembership with this.
      this.label |= Integer.MIN_VALUE;
      return this.repository.refreshMembership(null, this);
   }
}
