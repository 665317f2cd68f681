/*
 * Abstract base for a persistent list whose changes, such as append, insertAt, removeAt and setAt,
 * each return a PersistentList, while bulk additions go through a mutable builder. Membership
 * checks rest on indexOf and iteration on listIterator(int), both supplied outside this class.
 */
package immutable;

import N.b_2;

import j2.e_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentList extends e_2 implements b_2, Collection, z2.a_2 {
   public abstract PersistentList append(Object element);

   /**
    * Fills a fresh builder from newBuilder with every element and returns what build produces.
    */
   public PersistentList appendAll(Collection elements) {
      PersistentListBuilder builder = this.newBuilder();
      builder.addAll(elements);
      return builder.build();
   }

   @Override
   public final boolean contains(Object element) {
      boolean found;
      if (this.indexOf(element) != -1) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      Iterable iterable = (Iterable)elements;
      // An empty collection is contained in any list, so true is returned without iterating;
      // otherwise the loop stops at the first element not found.
      if ((iterable instanceof Collection) && ((Collection)iterable).isEmpty()) {
         return true;
      } else {
         Iterator iterator = iterable.iterator();

         while(iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
               return false;
            }
         }

         return true;
      }
   }

   public abstract PersistentListBuilder newBuilder();

   public abstract PersistentList transform(ListOperation operation);

   @Override
   public final Iterator iterator() {
      // Both plain iterators start at position 0 through listIterator(int).
      return this.listIterator(0);
   }

   @Override
   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   public abstract PersistentList insertAt(int index, Object element);

   public abstract PersistentList removeAt(int index);

   public abstract PersistentList setAt(int index, Object element);

   @Override
   public final List subList(int fromIndex, int toIndex) {
      return new N.a_2(this, fromIndex, toIndex);
   }
}
