/*
 * Sets a to 0 and tries to load java.lang.ClassValue by name: a successful load gives TRUE, and a
 * throwable that i2.n_2.D wraps into an i2.l_2 gives FALSE.
 */
package propertyref;

public abstract class a_2 {
   public static final int a;

   static {
      a = 0;
      Object found;
      try {
         found = Class.forName("java.lang.ClassValue");
      } catch (Throwable e) {
         found = i2.n_2.D(e);
      }

      if (!(found instanceof i2.l_2)) {
         Class loaded = (Class)found;
         found = Boolean.TRUE;
      }

      Boolean fallback = Boolean.FALSE;
      Boolean available = (Boolean)(found instanceof i2.l_2 ? fallback : found);
   }
}
