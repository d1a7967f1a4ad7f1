/*
 * Holds one crash as public fields and turns it into indented JSON by reflecting over those
 * fields. Its Companion derives a SHA-256 hex fingerprint from text, which TaskRunnable also uses
 * to name the report file.
 */
package com.dorviria.classeh.crash;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import hashing.KeyHasher;

import org.json.JSONObject;

/** One crash report: app and device details, the session, the error and a fingerprint that groups alike crashes. */
public final class CrashReport {
    /**
     * Static, so toJson's static-field check keeps it out of the JSON.
     */
    public static final Companion Companion = new Companion();

    public final String kind;
    public final String versionName;
    public final long versionCode;
    public final String model;
    public final int sdkVersion;
    public final String manufacturer;
    public final String brand;
    public final String buildFingerprint;
    /**
     * Boxed so that a crash without a session can carry null.
     */
    public final Integer sessionId;
    public final String process;
    public final String errorClass;
    public final String message;
    public final String stack;
    public final String fingerprint;
    public final long timestampMs;

    /** The last argument is the generated defaults mask and is not stored. */
    public CrashReport(String kind, String versionName, long versionCode, String model, int sdkVersion, String manufacturer, String brand, String buildFingerprint, Integer sessionId, String process, String errorClass, String message, String stack, String fingerprint, long timestampMs, int defaultsMask) {
        this.kind = kind;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.model = model;
        this.sdkVersion = sdkVersion;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.buildFingerprint = buildFingerprint;
        this.sessionId = sessionId;
        this.process = process;
        this.errorClass = errorClass;
        this.message = message;
        this.stack = stack;
        this.fingerprint = fingerprint;
        this.timestampMs = timestampMs;
    }

    /**
     * getFields returns only public fields, so every instance field becomes a key with its own
     * name, and their order follows reflection, which Java does not specify.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : CrashReport.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // Null values are written as JSONObject.NULL so the key stays in the output
                    // instead of being dropped.
                    json.put(field.getName(), field.get(this) == null ? JSONObject.NULL : field.get(this));
                }
            }
            // Two-space indentation.
            return json.toString(2);
        } catch (Exception e) {
            // Reflective access failures become unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static final class Companion {
        /**
         * Equal texts always give the same 64-character lowercase hex string, which lets alike
         * crashes share a fingerprint.
         */
        public final String fingerprint(String text) {
            return KeyHasher.keyFor(text);
        }
    }
}
