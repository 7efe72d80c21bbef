// Stand-in for the permission library (not served by a registry): the answer of a permission request.
package lib.permission.core.callback;

import java.util.ArrayList;

public interface PermissionCallbacks {
    void onPermissionsGranted(int requestCode, ArrayList<String> perms);
}
