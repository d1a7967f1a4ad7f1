// Stand-in for kotlin.text.StringsKt startsWith under the readable name text.TextMatch.
package text;

public final class TextMatch {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
