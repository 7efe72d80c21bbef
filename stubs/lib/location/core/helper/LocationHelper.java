// Stand-in for the location helper library (not served by a registry): location updates from the
// platform's LocationManager, GPS in mode 1, the network otherwise.
package lib.location.core.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Mode 1 uses GPS, and any other mode, 0 by default, uses the network; a disabled provider answers
 * onFailure at once, otherwise updates come each second until stopUpdates.
 */
public class LocationHelper {
    private final LocationManager manager;
    private int mode;
    private android.location.LocationListener updates;

    public LocationHelper(Activity activity) {
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @SuppressLint("MissingPermission")
    public void getLocation(final LocationListener listener) {
        String provider = mode == 1 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            listener.onFailure(provider + " location is off");
            return;
        }
        updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
    }

    public void stopUpdates() {
        if (updates != null) {
            manager.removeUpdates(updates);
        }
    }
}
