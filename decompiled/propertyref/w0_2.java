/*
 * Value computed on demand and kept through a SoftReference: invoke returns the cached object
 * while the reference holds it, and otherwise reruns the initializer and caches the new result.
 */
package propertyref;

import java.lang.ref.SoftReference;

public final class w0_2 implements y2.a_2 {
   /**
    * Shared marker that records a cached null apart from a cleared reference.
    */
   public static final x0 c = new x0();
   /**
    * No lock guards it, so two threads that both find it empty may each run the initializer.
    */
   public volatile SoftReference b;
   public final y2.a_2 a;

   public w0_2(Object value, y2.a_2 initializer) {
      if (initializer == null) {
         throw new IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
      }

      this.b = null;
      this.a = initializer;
      if (value != null) {
         this.b = new SoftReference<>(value);
      }
   }

   @Override
   public final Object invoke() {
      SoftReference reference = this.b;
      Object sentinel = c;
      if (reference != null) {
         Object cached = reference.get();
         if (cached != null) {
            return cached == sentinel ? null : cached;
         }
      }

      Object computed = this.a.invoke();
      // A null result is stored as the sentinel so it is not recomputed.
      this.b = new SoftReference<>(computed != null ? computed : sentinel);
      return computed;
   }
}
