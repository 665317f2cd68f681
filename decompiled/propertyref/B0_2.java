/*
 * Builds a table indexed by L2.k_2 ordinal that gives the eight listed constants the case numbers
 * 1 to 8, BOOLEAN first and DOUBLE last; any other slot stays 0.
 */
package propertyref;

public abstract class B0_2 {
   public static final int[] $SwitchMap$L2$k_2;

   static {
      int[] map = new int[L2.k_2.values().length];
      // Each store has its own try, so a constant that is absent at run time only leaves its slot
      // at 0.
      try {
         map[L2.k_2.BOOLEAN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.CHAR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.BYTE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.SHORT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.INT.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.FLOAT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.LONG.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         map[L2.k_2.DOUBLE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$L2$k_2 = map;
   }
}
