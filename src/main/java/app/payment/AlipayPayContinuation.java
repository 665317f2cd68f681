package app.payment;

public final class AlipayPayContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final AlipayRepository repository;
   public AlipayRepository spilledRepository;

   public AlipayPayContinuation(AlipayRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Sets label's sign bit, then re-enters pay with null arguments and this object.
      return this.repository.pay(null, null, this);
   }
}
