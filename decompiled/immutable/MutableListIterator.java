/*
 * Read-write list iterator over a PersistentListBuilder, whose elements sit in a trie under root
 * followed by a tail array. Positions below the trie size are read through a TrieIterator2, later
 * ones straight from the tail. Each call first compares its modCount snapshot with the builder's
 * and throws on mismatch. add, remove and set change the builder, then re-read its size and
 * modCount and rebuild the trie iterator for the current index.
 */
package immutable;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class MutableListIterator extends DebugBox {
   public TrieIterator2 leafIterator;
   public final PersistentListBuilder list;
   /**
    * Index of the element last returned by next or previous, or -1 when there is none; remove and
    * set throw IllegalStateException at -1.
    */
   public int lastReturned;
   public int modCount;

   public MutableListIterator(PersistentListBuilder list, int index) {
      super(index, list.getSize());
      this.list = list;
      this.modCount = list.modCount();
      this.lastReturned = -1;
      this.resetIterator();
   }

   public final void checkForComodification() {
      if (this.modCount != this.list.modCount()) {
         throw new ConcurrentModificationException();
      }
   }

   @Override
   public final void add(Object element) {
      this.checkForComodification();
      int position = this.index;
      PersistentListBuilder builder = this.list;
      builder.add(position, element);
      // The cursor moves past the inserted element, and lastReturned is cleared so remove or set
      // cannot follow add.
      ++this.index;
      this.size = builder.getSize();
      this.modCount = builder.modCount();
      this.lastReturned = -1;
      this.resetIterator();
   }

   // Rebuilds the iterator over the trie part of the list for the current position.
   public final void resetIterator() {
      PersistentListBuilder builder = this.list;
      Object[] rootNode = builder.root;
      if (rootNode == null) {
         this.leafIterator = null;
      } else {
         // Trie part size is size minus one, rounded down to a multiple of 32; e.g. size 70 gives
         // 69 & -32 = 64, so elements 0 to 63 are in the trie and 64 to 69 in the tail.
         int rootSize = builder.size - 1 & -32;
         int rootIndex = this.index;
         if (rootIndex > rootSize) {
            rootIndex = rootSize;
         }

         // E.g. a builder rootSize of 10 gives depth 10 / 5 + 1 = 3.
         int depth = builder.rootSize / 5 + 1;
         TrieIterator2 iterator = this.leafIterator;
         if (iterator == null) {
            this.leafIterator = new TrieIterator2(rootNode, rootIndex, rootSize, depth);
         } else {
            iterator.index = rootIndex;
            iterator.size = rootSize;
            iterator.depth = depth;
            // The existing trie iterator is reused, and its path array is replaced only when it is
            // too short for the new depth.
            if (iterator.path.length < depth) {
               iterator.path = new Object[depth];
            }

            Object[] path = iterator.path;
            boolean atEnd = false;
            path[0] = rootNode;
            // At the trie's end, endReached is set and the path is filled for the last trie
            // position, rootIndex - 1, since rootIndex itself is past it.
            if (rootIndex == rootSize) {
               atEnd = true;
            }

            iterator.endReached = atEnd;
            iterator.fillPath(rootIndex - (atEnd ? 1 : 0), 1);
         }
      }
   }

   @Override
   public final Object next() {
      this.checkForComodification();
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         int current = this.index;
         this.lastReturned = current;
         TrieIterator2 leaf = this.leafIterator;
         PersistentListBuilder builder = this.list;
         // With no root, every element is in the tail at its own index.
         if (leaf == null) {
            Object[] tail = builder.tail;
            this.index = current + 1;
            return tail[current];
         } else if (leaf.hasNext()) {
            ++this.index;
            return leaf.next();
         } else {
            Object[] tail = builder.tail;
            current = this.index++;
            int rootSize = leaf.size;
            return tail[current - rootSize];
         }
      }
   }

   @Override
   public final Object previous() {
      this.checkForComodification();
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      } else {
         int current = this.index;
         this.lastReturned = current - 1;
         TrieIterator2 leaf = this.leafIterator;
         PersistentListBuilder builder = this.list;
         if (leaf == null) {
            Object[] tail = builder.tail;
            current = this.index - 1;
            this.index = current;
            return tail[current];
         } else {
            int rootSize = leaf.size;
            // Above the trie size, the element before the cursor is in the tail; at exactly the
            // trie size it is the last trie element, so the trie iterator steps back.
            if (current > rootSize) {
               Object[] tail = builder.tail;
               current = this.index - 1;
               this.index = current;
               return tail[current - rootSize];
            } else {
               current = this.index - 1;
               this.index = current;
               return leaf.previous();
            }
         }
      }
   }

   @Override
   public final void remove() {
      this.checkForComodification();
      int position = this.lastReturned;
      if (position == -1) {
         throw new IllegalStateException();
      } else {
         PersistentListBuilder builder = this.list;
         builder.removeAt(position);
         position = this.lastReturned;
         // After next, lastReturned is index - 1, so the cursor moves back onto the removed slot;
         // after previous it equals index and the cursor stays.
         if (position < this.index) {
            this.index = position;
         }

         this.size = builder.getSize();
         this.modCount = builder.modCount();
         this.lastReturned = -1;
         this.resetIterator();
      }
   }

   @Override
   public final void set(Object element) {
      this.checkForComodification();
      int position = this.lastReturned;
      if (position == -1) {
         throw new IllegalStateException();
      } else {
         PersistentListBuilder builder = this.list;
         builder.set(position, element);
         this.modCount = builder.modCount();
         // The trie iterator is rebuilt so it reads from the builder's current root; lastReturned
         // is kept, so set may be called again.
         this.resetIterator();
      }
   }
}
