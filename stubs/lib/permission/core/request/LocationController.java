// Stand-in for the permission library (not served by a registry): it asks for a group of
// permissions and reports the granted ones through a headless fragment of the activity.
package lib.permission.core.request;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

import lib.permission.core.callback.PermissionCallbacks;
import lib.permission.core.model.PermissionGroup;

/**
 * Checks each permission of the group against the activity and, when every one is already granted,
 * reports them to the callbacks at once. Otherwise it shows the rationale toast if the first
 * permission calls for one. It then adds a headless fragment with commitNow, so the fragment is
 * attached before requestPermissions runs. That fragment passes on only a non-empty granted subset
 * and then removes itself.
 */
public class LocationController {
    private final Builder settings;

    private LocationController(Builder settings) {
        this.settings = settings;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void request() {
        String[] permissions = settings.permission.permissions;
        ArrayList<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (settings.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        if (granted.size() == permissions.length) {
            settings.callbacks.onPermissionsGranted(settings.requestCode, granted);
            return;
        }
        if (settings.activity.shouldShowRequestPermissionRationale(permissions[0])) {
            Toast.makeText(settings.activity, settings.rationale, Toast.LENGTH_LONG).show();
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callbacks = settings.callbacks;
        settings.activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        fragment.requestPermissions(permissions, settings.requestCode);
    }

    public static class ResultFragment extends Fragment {
        PermissionCallbacks callbacks;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            ArrayList<String> granted = new ArrayList<>();
            for (int i = 0; i < results.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                }
            }
            if (callbacks != null && !granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionCallbacks callbacks;
        private PermissionGroup permission;
        private String rationale;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setCallbacks(PermissionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setPermission(PermissionGroup permission) {
            this.permission = permission;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public LocationController build() {
            return new LocationController(this);
        }
    }
}
