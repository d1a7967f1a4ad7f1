package app.dispatch;

public final class StoredValue {
    public static final String KEY = "stored_value";
    public volatile String value;

    public void onStored(P.b_2 prefs, String value) {
        this.value = value;
    }
}
