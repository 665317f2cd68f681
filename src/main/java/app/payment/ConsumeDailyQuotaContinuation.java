/*
 * Resumes FreeMembershipService.consumeDailyQuota: it keeps the result, sets label's sign bit and
 * calls consumeDailyQuota with two nulls and itself, returning whatever comes back.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConsumeDailyQuotaContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FreeMembershipService service;
   /**
    * None of the spilled fields, including the string, service and int, is written in this class.
    */
   public Object spilled1;
   public Object spilled2;
   public Object spilled3;
   public String spilledString;
   public FreeMembershipService spilledService;
   public int spilledInt;

   public ConsumeDailyQuotaContinuation(FreeMembershipService service, Continuation completion) {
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
