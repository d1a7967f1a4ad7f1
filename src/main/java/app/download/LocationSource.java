/*
 * Reports whether device location is switched on; it supplies the enabled flag in the location
 * permission answer.
 */
package app.download;

import android.content.Context;
import android.location.LocationManager;

public final class LocationSource {
    public final Context context;

    public LocationSource(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on; a null LocationManager counts as
        // off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
