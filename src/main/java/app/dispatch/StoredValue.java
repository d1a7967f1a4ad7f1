/*
 * Mirrors in memory the latest string reported as stored under the stored_value key; onStored
 * ignores prefs, and the field is volatile so reads on any thread see the last write.
 */
package app.dispatch;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class StoredValue {
    public static final Preferences.Key<String> KEY = PreferencesKeys.stringKey("stored_value");
    public volatile String value;

    public void onStored(MutablePreferences prefs, String value) {
        this.value = value;
    }
}
