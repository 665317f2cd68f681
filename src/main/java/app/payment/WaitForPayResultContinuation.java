/*
 * Resumes WechatPayRepository.waitForPayResult: it keeps the result, sets label's sign bit and
 * calls waitForPayResult with three nulls and itself, returning its value unchanged.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WaitForPayResultContinuation extends ContinuationImpl {
   /**
    * context, orderNo, token and spilledRepository are not set in this class; only result and
    * label change here.
    */
   public android.content.Context context;
   public String orderNo;
   public Object result;
   public int label;
   public final WechatPayRepository repository;
   public WechatPayRepository spilledRepository;
   public String token;

   public WaitForPayResultContinuation(WechatPayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.waitForPayResult(null, null, null, this);
   }
}
