/*
 * Singleton H_2 for code that Kotlin reflection cannot inspect yet: g, p, q and u all throw u0_2
 * with the same not-supported message, so only r answers, and it returns null for every index.
 */
package propertyref;

import java.util.Collection;

public final class e_2 extends H_2 {
   public static final e_2 b = new e_2();

   @Override
   public final Class g() {
      throw new u0_2("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
   }

   @Override
   public final Collection p() {
      throw new u0_2("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
   }

   @Override
   public final Collection q(n3.f_2 name) {
      throw new u0_2("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
   }

   @Override
   public final O2.O_2 r(int index) {
      // Callers reaching r get null instead of an exception, so they must handle the missing value
      // themselves.
      return null;
   }

   @Override
   public final Collection u(n3.f_2 name) {
      throw new u0_2("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
   }
}
