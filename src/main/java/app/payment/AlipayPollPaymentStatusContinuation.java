/*
 * Resumes AlipayRepository.pollPaymentStatus by storing the result, setting label's sign bit and
 * calling it again with null strings, zero counts and itself, then returning its answer unchanged.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlipayPollPaymentStatusContinuation extends ContinuationImpl {
   /**
    * Only result and label are written in this class; context, token, attempt and the other fields
    * are left as they are.
    */
   public android.content.Context context;
   public kotlinx.serialization.json.JsonObject lazyValue;
   public int attempt;
   public String orderNo;
   public Object result;
   public int label;
   public long intervalMs;
   public int maxAttempts;
   public int spilledInt;
   public String token;
   public final AlipayRepository repository;
   public String tradeNo;

   public AlipayPollPaymentStatusContinuation(AlipayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.pollPaymentStatus(null, null, null, 0, 0L, this);
   }
}
