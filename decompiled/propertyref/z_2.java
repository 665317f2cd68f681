/*
 * Builds a table over h3.a_2's constants that gives slots 2, 4, 5, 3, 0 and 1 the numbers 1 to 6,
 * in that order.
 */
package propertyref;

public abstract class z_2 {
   public static final int[] $SwitchMap$h3$a_2;

   static {
      int[] map = new int[h3.a_2.values().length];
      try {
         // Each store sits in its own try after reading h3.a_2.b, so a NoSuchFieldError skips just
         // that entry and leaves its slot at 0.
         H4.c_2 holder = h3.a_2.b;
         map[2] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         H4.c_2 holder = h3.a_2.b;
         map[4] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         H4.c_2 holder = h3.a_2.b;
         map[5] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         H4.c_2 holder = h3.a_2.b;
         map[3] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         H4.c_2 holder = h3.a_2.b;
         map[0] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         H4.c_2 holder = h3.a_2.b;
         map[1] = 6;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$h3$a_2 = map;
   }
}
