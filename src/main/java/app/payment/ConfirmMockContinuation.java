/*
 * Resumes WechatPayRepository.confirmMockPayment: it keeps the result, sets label's sign bit and
 * calls confirmMockPayment with three nulls and itself, returning its value unchanged.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfirmMockContinuation extends ContinuationImpl {
   /**
    * context and spilledRepository are not set in this class; only result and label change here.
    */
   public android.content.Context context;
   public Object result;
   public int label;
   public final WechatPayRepository repository;
   public WechatPayRepository spilledRepository;

   public ConfirmMockContinuation(WechatPayRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.confirmMockPayment(null, null, null, this);
   }
}
