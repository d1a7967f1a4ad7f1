// Stand-in for kotlin.ranges.IntProgressionIterator (shrunk name a2.b_2); field d is hasNext.
package a2;

import java.util.Iterator;

public final class b_2 implements Iterator<Integer> {
    public final kotlin.collections.IntIterator source;
    public boolean d;

    public b_2(kotlin.collections.IntIterator source) {
        this.source = source;
        this.d = source.hasNext();
    }

    public int nextInt() {
        int value = source.nextInt();
        d = source.hasNext();
        return value;
    }

    @Override
    public boolean hasNext() {
        return d;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
