// Stand-in for kotlin.text.StringsKt trim/substringBefore/contains/substringAfterLast under a readable name.
package strings;

import kotlin.text.StringsKt;

public final class StringHelpers {
    public static CharSequence trimText(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String substringBeforeChar(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static String substringAfterLastChar(String text, char delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }
}
