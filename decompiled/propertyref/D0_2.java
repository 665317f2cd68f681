/*
 * Wraps a ClassLoader through a WeakReference so that holding this object does not keep the loader
 * alive; equality compares the referenced loaders by identity.
 */
package propertyref;

import java.lang.ref.WeakReference;

public final class D0_2 {
   public final WeakReference a;
   public final int b;

   public D0_2(ClassLoader loader) {
      this.a = new WeakReference<>(loader);
      // The identity hash is taken once, so hashCode stays fixed even after the loader is
      // collected.
      this.b = System.identityHashCode(loader);
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (other instanceof D0_2 && this.a.get() == ((D0_2)other).a.get()) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final int hashCode() {
      return this.b;
   }

   @Override
   public final String toString() {
      ClassLoader loader = (ClassLoader)this.a.get();
      String text;
      if (loader != null) {
         text = loader.toString();
         if (text != null) {
            return text;
         }
      }

      // Reached when the loader was collected or its toString gave null.
      text = "<null>";
      return text;
   }
}
