package bridge;

/** Receives a JS boolean result: TRUE, FALSE, or null for anything else. */
public interface BooleanReceiver extends V1.l_2 {
}
