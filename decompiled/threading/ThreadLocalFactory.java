/*
 * ThreadLocal whose initial value is built once per thread, on that thread's first get, and chosen
 * by the kind passed in.
 */
package threading;

import N2.t_2;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Random;

import w0.X_2;

public final class ThreadLocalFactory extends ThreadLocal {
   public final int kind;

   public ThreadLocalFactory(int kind) {
      this.kind = kind;
   }

   // Kind 0 yields a per-thread Random; any other kind a dispatcher bound to this thread's Looper.
   @Override
   public final Object initialValue() {
      Object value;
      switch (this.kind) {
         case 0:
            value = new Random();
            break;
         default:
            value = X_2.l;
            Choreographer choreographer = Choreographer.getInstance();
            // A Handler needs a Looper, so on a thread without one the first get throws
            // IllegalStateException and no dispatcher is built.
            Looper looper = Looper.myLooper();
            if (looper == null) {
               String message = "no Looper on this thread".toString();
               throw new IllegalStateException(message);
            }

            Handler handler = t_2.J(looper);
            X_2 dispatcher = new X_2(choreographer, handler);
            // The value returned is the dispatcher combined through plus with its own k member,
            // not the bare dispatcher.
            value = dispatcher.plus(dispatcher.k);
            break;
      }

      return value;
   }
}
