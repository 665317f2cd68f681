package app.payment;

public final class CreateOrderContinuation extends p2.c_2 {
   public Object result;
   public int label;
   public final WechatPayRepository repository;

   public CreateOrderContinuation(WechatPayRepository repository, n2.d_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      result = this.repository.createOrder(null, null, null, this);
      // A suspension marker is passed back untouched; any other result is boxed as a Result first.
      return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : ResultBoxing.box(result);
   }
}
