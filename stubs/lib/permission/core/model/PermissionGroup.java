// Stand-in for the permission library (not served by a registry): the permissions asked for together.
package lib.permission.core.model;

import android.Manifest;

public enum PermissionGroup {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    public final String[] permissions;

    PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }
}
