/*
 * Runs one Alipay SDK payment as a two-argument suspending block: invoke makes a fresh task
 * through create and starts it, and invokeSuspend rethrows a failed input, builds a PayTask on the
 * activity, calls payV2 with the order string and returns that result, with no suspension point in
 * between.
 */
package app.payment;

import com.alipay.sdk.app.PayTask;

public final class PayV2Task extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   // When set, the Alipay SDK is switched to its sandbox for the duration of the payment.
   public final boolean useSandbox;
   public final android.app.Activity activity;
   public final String orderInfo;

   public PayV2Task(android.app.Activity activity, String orderInfo, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.useSandbox = false;
      this.activity = activity;
      this.orderInfo = orderInfo;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // The value argument is ignored; the new task copies only the activity and order string, so
      // its useSandbox is false again.
      return new PayV2Task(this.activity, this.orderInfo, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The cast scope is not used further; the fresh task is started with Unit.
      PayV2Task task = (PayV2Task)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion);
      return task.invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      boolean sandbox = this.useSandbox;
      if (sandbox) {
         com.alipay.sdk.app.EnvUtils.setEnv(com.alipay.sdk.app.EnvUtils.EnvEnum.SANDBOX);
      }

      PayTask payTask = new PayTask(this.activity);
      result = payTask.payV2(this.orderInfo, true);
      if (sandbox) {
         com.alipay.sdk.app.EnvUtils.setEnv(com.alipay.sdk.app.EnvUtils.EnvEnum.ONLINE);
      }

      return result;
   }
}
