/*
 * Reads the raw JSON resource into a start URL and a lowercased list of trusted hosts each time
 * load is called. A new AppConfig is built on every call, and any read or parse failure gives
 * null, so callers must handle a null result.
 */
package com.dorviria.classeh.config;

import android.content.Context;
import android.util.Log;

import com.dorviria.classeh.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's settings, read from res/raw/app_config.json: the start URL and the trusted hosts. */
public final class AppConfig {
    public final String startUrl;
    public final List<String> trustedHosts;

    public AppConfig(String startUrl, List<String> trustedHosts) {
        this.startUrl = startUrl;
        this.trustedHosts = trustedHosts;
    }

    public final String getStartUrl() {
        return this.startUrl;
    }

    public final List<String> getTrustedHosts() {
        return this.trustedHosts;
    }

    /** Null when the settings file cannot be read. */
    public static AppConfig load(Context context) {
        // try-with-resources closes the raw stream on success and on failure alike.
        try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray hosts = json.optJSONArray("trustedHosts");
            List<String> trusted = new ArrayList<>();
            // The hosts != null test makes a missing or non-array "trustedHosts" yield an empty
            // list rather than an error.
            for (int i = 0; hosts != null && i < hosts.length(); i++) {
                // Locale.ROOT keeps the lowercasing independent of the device language.
                trusted.add(hosts.getString(i).toLowerCase(Locale.ROOT));
            }
            // startUrl is null when the key is absent.
            return new AppConfig(json.optString("startUrl", null), trusted);
        } catch (Exception e) {
            // A missing resource, a read failure or malformed JSON all end here.
            Log.e("AppConfig", "settings unreadable", e);
            return null;
        }
    }
}
