/*
 * Resumes AppConfigLoader.load: it keeps the result, sets label's sign bit and calls load with
 * itself, returning whatever load gives back.
 */
package app.payment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlanStoreContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AppConfigLoader store;
   /**
    * spilledStore is not set in this class; only result and label change here.
    */
   public AppConfigLoader spilledStore;

   public PlanStoreContinuation(AppConfigLoader store, Continuation completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.store.load(this);
   }
}
