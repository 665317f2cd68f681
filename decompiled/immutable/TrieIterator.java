/*
 * Read-only list iterator over a list stored as a trie plus a tail array. Positions below the trie
 * size are served by a TrieIterator2 over the root, and later positions are read from the tail at
 * index minus trie size, so both parts read as one sequence.
 */
package immutable;

import java.util.NoSuchElementException;

public final class TrieIterator extends DebugBox {
   public final TrieIterator2 root;
   public final Object[] tail;

   public TrieIterator(Object[] rootNode, Object[] tail, int index, int size, int depth) {
      super(index, size);
      this.tail = tail;
      // index of the first element held in the tail
      int rootSize = size - 1 & -32;
      int rootIndex = index;
      // A start inside the tail is clamped so the trie iterator begins at its end; e.g. size 40,
      // index 35: 39 & -32 = 32, so it starts at 32.
      if (index > rootSize) {
         rootIndex = rootSize;
      }

      this.root = new TrieIterator2(rootNode, rootIndex, rootSize, depth);
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         TrieIterator2 rootIterator = this.root;
         if (rootIterator.hasNext()) {
            ++this.index;
            return rootIterator.next();
         } else {
            int current = this.index++;
            int rootSize = rootIterator.size;
            return this.tail[current - rootSize];
         }
      }
   }

   @Override
   public final Object previous() {
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      } else {
         int current = this.index;
         TrieIterator2 rootIterator = this.root;
         int rootSize = rootIterator.size;
         // At exactly the trie size, the element before the cursor is the trie's last, so the trie
         // iterator steps back.
         if (current > rootSize) {
            Object[] tailElements = this.tail;
            current = this.index - 1;
            this.index = current;
            return tailElements[current - rootSize];
         } else {
            current = this.index - 1;
            this.index = current;
            return rootIterator.previous();
         }
      }
   }
}
