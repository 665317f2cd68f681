/*
 * Singleton producer that reads y_2.m and returns Object.class every time.
 */
package propertyref;

public final class w_2 implements y2.a_2 {
   public static final w_2 a = new w_2();

   @Override
   public final Object invoke() {
      F2.v_2[] cached = y_2.m;
      return Object.class;
   }
}
