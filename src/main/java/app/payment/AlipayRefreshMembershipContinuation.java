package app.payment;

public final class AlipayRefreshMembershipContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final AlipayRepository repository;

   public AlipayRefreshMembershipContinuation(AlipayRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Stores the result and sets label's sign bit, then re-enters refreshMembership with this.
      return this.repository.refreshMembership(null, this);
   }
}
