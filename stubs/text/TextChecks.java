// Stand-in for kotlin.text.StringsKt isNullOrBlank under the readable name text.TextChecks.
package text;

public final class TextChecks {
    public static boolean isBlank(CharSequence text) {
        return text == null || kotlin.text.StringsKt.isBlank(text);
    }
}
