package app.payment;

public final class ConfirmMockContinuation extends p2.c_2 {
   public android.content.Context context;
   public Object result;
   public int label;
   public final WechatPayRepository repository;
   public WechatPayRepository spilledRepository;

   public ConfirmMockContinuation(WechatPayRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Keeps the resumed value and sets label's sign bit before re-entering confirmMockPayment
      // with null arguments and this.
      this.label |= Integer.MIN_VALUE;
      return this.repository.confirmMockPayment(null, null, null, this);
   }
}
