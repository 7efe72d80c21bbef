// Stand-in for the e-commerce module (a whole host program, not rebuilt here): its order status
// page is a message that the module is not part of this build.
package com.ecommerce.modulelib;

import android.app.Activity;
import android.app.AlertDialog;

public class EcommerceModule {
    public static void openOrderStatus(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Product Order Status")
                .setMessage("The e-commerce module is not part of this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
