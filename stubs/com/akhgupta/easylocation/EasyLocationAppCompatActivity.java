// Stand-in for EasyLocation (not served by a registry): a screen that asks for the location
// permission and for the location to be switched on, then takes one fix from the platform's
// LocationManager (the last known location when none comes in time) and hands it to the screen.
package com.akhgupta.easylocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;

public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 7001;
    private static final int SETTINGS_REQUEST = 7002;

    private EasyLocationRequest request;
    private LocationListener updates;

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    public void requestSingleLocationFix(EasyLocationRequest request) {
        this.request = request;
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(request.permissionDialogTitle)
                    .setMessage(request.permissionDialogMessage)
                    .setCancelable(false)
                    .setPositiveButton(request.permissionDialogPositiveText,
                            (dialog, which) -> requestPermissions(new String[]{permission}, PERMISSION_REQUEST))
                    .setNegativeButton(request.permissionDialogNegativeText, (dialog, which) -> onLocationPermissionDenied())
                    .show();
        } else {
            requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // No results: the request was interrupted, and there is no answer to act on.
        if (requestCode == PERMISSION_REQUEST && results.length > 0) {
            if (results[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted();
                locate();
            } else {
                onLocationPermissionDenied();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST) {
            if (provider() != null) {
                onLocationProviderEnabled();
                locate();
            } else {
                onLocationProviderDisabled();
            }
        }
    }

    /** The provider that is on, GPS first when high accuracy is asked for; null when none is. */
    private String provider() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gpsFirst = request.locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        String first = gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = gpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        return manager.isProviderEnabled(first) ? first : manager.isProviderEnabled(second) ? second : null;
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        final String provider = provider();
        if (provider == null) {
            new AlertDialog.Builder(this)
                    .setTitle(request.settingsDialogTitle)
                    .setMessage(request.settingsDialogMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivityForResult(
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SETTINGS_REQUEST))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onLocationProviderDisabled())
                    .show();
            return;
        }
        if (updates != null) {
            manager.removeUpdates(updates);
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                updates = null;
                onLocationReceived(location);
            }
        };
        updates = listener;
        // Of the LocationRequest, only the priority and the interval are used here, and fields
        // such as the fastest interval or the expiration time are ignored, whereas the fused
        // location provider that EasyLocation goes through applies them.
        manager.requestLocationUpdates(provider, request.locationRequest.getInterval(), 0, listener, Looper.getMainLooper());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Location last = manager.getLastKnownLocation(provider);
            if (updates == listener && last != null) {
                listener.onLocationChanged(last);
            }
        }, request.fallBackToLastLocationTime);
    }
}
