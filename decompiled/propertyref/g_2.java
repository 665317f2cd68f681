/*
 * Comparator whose mode is fixed at construction: kind 0 compares Method names and kind 1 compares
 * Z_2 names, both through j1.b_2.N, while any other kind asks O2.p_2.b to order two O2.o_2 values.
 */
package propertyref;

import java.lang.reflect.Method;
import java.util.Comparator;

public final class g_2 implements Comparator {
   public final int a;

   public g_2(int kind) {
      this.a = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.a){
         case 0:
            return j1.b_2.N(((Method)first).getName(), ((Method)second).getName());
         case 1:
            return j1.b_2.N(((Z_2)(F2.o_2)first).getName(), ((Z_2)(F2.o_2)second).getName());
         default: {
            O2.o_2 left = (O2.o_2)first;
            O2.o_2 right = (O2.o_2)second;
            Q3.n_2 staticValue = H_2.a;
            Integer order = O2.p_2.b(left, right);
            // A null order from O2.p_2.b counts as equal.
            return Integer.valueOf(order != null ? order.intValue() : 0).intValue();
         }
      }
   }
}
