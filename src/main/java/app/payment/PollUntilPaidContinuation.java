/*
 * Resumes WechatPayRepository.pollUntilPaid: it keeps the result, sets label's sign bit and calls
 * pollUntilPaid again with null strings, zero counts and itself, returning its value unchanged.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollUntilPaidContinuation extends ContinuationImpl {
   /**
    * Of all these fields, only result and label are written in this class.
    */
   public android.content.Context context;
   public int attempt;
   public String orderNo;
   public Object result;
   public int label;
   public long intervalMs;
   public int maxAttempts;
   public int spilledInt;
   public String token;
   public final WechatPayRepository repository;
   public String tradeNo;

   public PollUntilPaidContinuation(WechatPayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.pollUntilPaid(null, null, null, 0, 0L, this);
   }
}
