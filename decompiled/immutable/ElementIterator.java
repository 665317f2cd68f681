/*
 * Bidirectional iterator over either a range of an object array or one lone element, keeping its
 * cursor in the index inherited from the superclass. next reads at the cursor and then advances
 * it, while previous first moves the cursor back and then reads, so next then previous return the
 * same element.
 */
package immutable;

import java.util.NoSuchElementException;

public final class ElementIterator extends DebugBox {
   // 0: iterates over an array, otherwise over a single element
   public final int kind;
   public final Object source;

   public ElementIterator(Object[] elements, int index, int size) {
      super(index, size);
      this.kind = 0;
      this.source = elements;
   }

   /**
    * The size passed up is 1, so the lone element fills the only position and is returned in place
    * of an array slot.
    */
   public ElementIterator(int index, Object element) {
      super(index, 1);
      this.kind = 1;
      this.source = element;
   }

   @Override
   public final Object next() {
      switch(this.kind) {
      case 0:
         if (!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            // Post-increment: the slot at the old index is returned, so a cursor at 0 yields
            // elements[0] first.
            int current = this.index++;
            return ((Object[])this.source)[current];
         }
      default:
         if (!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            ++this.index;
            return this.source;
         }
      }
   }

   @Override
   public final Object previous() {
      switch(this.kind) {
      case 0:
         if (!this.hasPrevious()) {
            throw new NoSuchElementException();
         } else {
            int current = --this.index;
            return ((Object[])this.source)[current];
         }
      default:
         if (!this.hasPrevious()) {
            throw new NoSuchElementException();
         } else {
            --this.index;
            return this.source;
         }
      }
   }
}
