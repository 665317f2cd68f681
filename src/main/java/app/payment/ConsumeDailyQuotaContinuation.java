package app.payment;

public final class ConsumeDailyQuotaContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final FreeMembershipService service;
   public Object spilled1;
   public Object spilled2;
   public Object spilled3;
   public String spilledString;
   public FreeMembershipService spilledService;
   public int spilledInt;

   public ConsumeDailyQuotaContinuation(FreeMembershipService service, n2.d_2 completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.service.consumeDailyQuota(null, null, this);
   }
}
