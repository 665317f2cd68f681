/*
 * Resumption state for BrileLinService.requestPlay. Each resume stores the incoming result, flags
 * the label, and calls requestPlay again with itself, boxing whatever it returns unless it
 * suspended.
 */
package app.brilelin;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final BrileLinService owner;

   public StateContinuation(BrileLinService owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit added here lets requestPlay recognise this object as a continuation being
      // resumed.
      this.label |= Integer.MIN_VALUE;
      result = this.owner.requestPlay(null, null, null, null, null, null, null, null, 0, null, null, this);
      // Passing COROUTINE_SUSPENDED through unchanged lets the suspension reach the caller.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      } else {
         return app.payment.ResultBoxing.box(result);
      }
   }
}
