package app.payment;

public final class LoadPlansContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final PaymentPlanRepository repository;

   public LoadPlansContinuation(PaymentPlanRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Sets label's sign bit, then re-enters loadPlans with a null argument and this object.
      return this.repository.loadPlans(null, this);
   }
}
