/*
 * Device and app details captured once at start-up; fingerprint here holds Build.FINGERPRINT, not
 * the crash grouping key that CrashReport uses.
 */
package crashinfo;

public final class CrashSnapshot {
    public final String versionName;
    public final long versionCode;
    public final String model;
    public final int sdkVersion;
    public final String manufacturer;
    public final String brand;
    public final String fingerprint;

    public CrashSnapshot(String versionName, long versionCode, String model, int sdkVersion, String manufacturer, String brand, String fingerprint) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.model = model;
        this.sdkVersion = sdkVersion;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.fingerprint = fingerprint;
    }
}
