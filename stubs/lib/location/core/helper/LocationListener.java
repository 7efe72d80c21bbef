// Stand-in for the location helper library (not served by a registry): the answer of a location request.
package lib.location.core.helper;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);

    void onFailure(String errorMessage);
}
