// Stand-in for EasyLocation (not served by a registry): what a screen asks of a location request,
// and the texts of the dialogs that ask the user for the permission.
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequest {
    LocationRequest locationRequest = new LocationRequest();
    long fallBackToLastLocationTime;
    String permissionDialogTitle, permissionDialogMessage, permissionDialogNegativeText, permissionDialogPositiveText;
    String settingsDialogTitle, settingsDialogMessage;
}
