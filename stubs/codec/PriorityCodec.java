// Stand-in for datatransport's PriorityMapping: the stored number of a Priority.
package codec;

public final class PriorityCodec {
    public static Priority decode(int value) {
        switch (value) {
            case 0: return Priority.DEFAULT;
            case 1: return Priority.VERY_LOW;
            case 2: return Priority.HIGHEST;
            default: throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
    }
}
