// Stand-in for kotlin.collections.ArrayDeque (shrunk name I1.h_2): a circular buffer, c[b] is the first element.
package I1;

import java.util.NoSuchElementException;

public final class h_2 {
    public Object[] c = new Object[10];
    public int b;
    public int d;

    public void addLast(Object element) {
        if (d == c.length) {
            Object[] grown = new Object[c.length * 2];
            for (int i = 0; i < d; i++) {
                grown[i] = c[(b + i) % c.length];
            }
            c = grown;
            b = 0;
        }
        c[(b + d) % c.length] = element;
        d++;
    }

    public boolean isEmpty() {
        return d == 0;
    }

    public Object removeFirst() {
        if (d == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object first = c[b];
        c[b] = null;
        b = (b + 1) % c.length;
        d--;
        return first;
    }
}
