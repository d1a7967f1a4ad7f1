// Stand-in for kotlin.collections.CollectionsKt contains under the readable name collections.Lists.
package collections;

public final class Lists {
    public static boolean contains(Iterable items, Object element) {
        return kotlin.collections.CollectionsKt.contains(items, element);
    }
}
