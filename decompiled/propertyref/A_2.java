/*
 * Passes both constructor arguments to x3.h_2; h() returns the static list j2.v_2.a.
 */
package propertyref;

import java.util.List;

public final class A_2 extends x3.h_2 {
   public A_2(D3.p_2 storage, O2.e_2 owner) {
      super(storage, owner);
   }

   @Override
   public final List h() {
      return j2.v_2.a;
   }
}
