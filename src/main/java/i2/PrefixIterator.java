// Iterator over the first size elements of a list, as the view model walks CardRank's entries.
package i2;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class PrefixIterator implements Iterator<Object> {
    private final int size;
    private final List<?> items;
    private int index;

    public PrefixIterator(int size, List<?> items) {
        // The size is clamped so a size past the list's end stops at its last element instead of
        // failing in get.
        this.size = Math.min(size, items.size());
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        // This follows the Iterator contract: calling next past the end throws
        // NoSuchElementException.
        if (index >= size) throw new NoSuchElementException();
        return items.get(index++);
    }
}
