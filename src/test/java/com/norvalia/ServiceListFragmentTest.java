/*
 * Checks the per-tab service list page in two settings. Alone, it is hosted in a plain activity
 * over a hand-filled service table. Inside the utility-services screen, it is opened through
 * OSerDynamicOptTest's helpers. The tests cover how each page position picks its service type, the
 * not-found state, search filtering, image downloads gated by the storage permission, and the
 * resource-id holder classes. Searches are driven by setting the operator EditText's text, and
 * failures are read from the latest showing AlertDialog.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.norranix.Portal;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.common.AppStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceListFragmentTest {
    /**
     * Both storage permissions, in the order the screen requests them; the List comparison also
     * checks that order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
        // Marking external storage as mounted lets image files be written under DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Returns null when no alert was shown or the latest one was dismissed, so a test can tell
        // an open message from none.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void type(OSerDynamicOpt screen, String text) {
        ((EditText) screen.findViewById(R.id.dialog_et_operator)).setText(text);
    }

    @Test
    public void eachPositionListsTheServicesOfItsType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected service type for page positions 0 to 11. Positions 9 and 10 share type 37,
        // and position 11 maps to type 0.
        int[] types = {14, 11, 26, 12, 18, 19, 17, 20, 97, 37, 37, 0};
        DatabaseHelper db = new DatabaseHelper(host);
        // Inserts one row per distinct type, eleven in all. The type doubles as the name suffix,
        // so each page should list exactly one row named after its type.
        for (int type : new int[]{14, 11, 26, 12, 18, 19, 17, 20, 97, 37, 0}) {
            ContentValues service = new ContentValues();
            service.put("ServiceID", "" + type);
            service.put("ServiceName", "Type " + type);
            service.put("ServiceType", "" + type);
            db.getWritableDatabase().insert(DatabaseHelper.serviceTableName, null, service);
        }
        for (int position = 0; position < types.length; position++) {
            ServiceListFragment page = ServiceListFragment.newInstance(position);
            // commitNow creates the page's view at once, so getView returns it on the next line;
            // replace drops the previous page.
            host.getFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
            ViewGroup list = page.getView().findViewById(R.id.utilityservice_list);
            assertEquals("position " + position, 1, list.getChildCount());
            assertEquals("Type " + types[position], ((TextView) list.getChildAt(0)
                    .findViewById(R.id.service_name)).getText().toString());
        }
    }

    @Test
    public void withoutServicesThePageSaysNotFoundAndHidesTheSearch() {
        // A distributor's home page keeps its members, not the services.
        OSerDynamicOpt screen = OSerDynamicOptTest.open(OSerDynamicOptTest.home("9800000002", "dist456", 0), "Utility Services");
        // With an empty table the not-found view shows, and both the search box and the list are
        // gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.service_not_found).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dialog_et_operator).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.utilityservice_list).getVisibility());
    }

    @Test
    public void threeLettersListTheMatchesAndClearingRestoresTheList() {
        OSerDynamicOpt screen = OSerDynamicOptTest.open(OSerDynamicOptTest.home("9800000001", "pass123", 15), "Utility Services");
        // Two letters leave the list unfiltered, so all three services still show.
        type(screen, "BS");
        assertEquals(3, OSerDynamicOptTest.shown(screen).size());
        // Matching ignores case: lower-case 'bses' finds both upper-case names.
        type(screen, "bses");
        assertEquals(List.of("BSES Rajdhani", "BSES Yamuna"), OSerDynamicOptTest.shown(screen));
        type(screen, "Jio");
        // A search with no match shows this alert, and the earlier filtered list stays in place,
        // as the next assertion checks.
        assertEquals("Operator Not Found,Please try after sometime or Invalid Operator Character", message());
        assertEquals(List.of("BSES Rajdhani", "BSES Yamuna"), OSerDynamicOptTest.shown(screen));
        // Clearing the text brings back the full list in its stored order.
        type(screen, "");
        assertEquals(List.of("Tata Power Delhi", "BSES Rajdhani", "BSES Yamuna"), OSerDynamicOptTest.shown(screen));
    }

    @Test
    public void aQuoteInTheSearchTextStaysInsideTheQuery() {
        OSerDynamicOpt screen = OSerDynamicOptTest.open(OSerDynamicOptTest.home("9800000001", "pass123", 15), "Utility Services");
        ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(8).performClick();
        // Tab 8's page holds the school-fee service, and the apostrophe in the typed text is
        // matched as a plain character.
        type(screen, "john's");
        assertEquals(List.of("St. John's School Fees"), OSerDynamicOptTest.shown(screen));
        // Text built of quotes and an OR clause is also matched as plain text. It finds nothing,
        // so the not-found alert shows instead of every row.
        type(screen, "' OR ''='");
        assertEquals("Operator Not Found,Please try after sometime or Invalid Operator Character", message());
    }

    @Test
    public void eachImageIsFetchedOnceAfterStorageIsAllowed() throws Exception {
        OSerDynamicOpt screen = OSerDynamicOptTest.open(OSerDynamicOptTest.home("9800000001", "pass123", 15), "Utility Services");
        // Opening the page asks for both storage permissions with request code 1. Until they are
        // granted, no image file exists.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(List.of(STORAGE), List.of(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // Images are stored in a folder under the public DCIM directory, named by AppStorage, with
        // one '<id>.jpg' per service.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                AppStorage.getDirectoryName());
        assertFalse(new File(folder, "101.jpg").exists());

        // Storage allowed, the page shown again fetches its images.
        shadowOf(screen.getApplication()).grantPermissions(STORAGE);
        ViewGroup tabs = screen.findViewById(R.id.tabs);
        // Switching to tab 1 and back shows tab 0's page again, which now sees the granted
        // permission and starts its downloads.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // The client's dispatcher is kept so a later check can count calls still running or
        // queued.
        okhttp3.Dispatcher calls = AndroidNetworking.getClient().dispatcher();
        // Waits for the four downloads to finish, so each file has some bytes.
        Portal.settle();
        for (String id : new String[]{"101", "102", "103", "104"}) {
            assertTrue(id, new File(folder, id + ".jpg").length() > 0);
        }

        // Overwrites the first image with a single byte. After the page is shown again, no call is
        // running or queued and the length is still 1, so a file already on disk is not fetched
        // again.
        File kept = new File(folder, "101.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals(0, calls.runningCallsCount() + calls.queuedCallsCount());
        assertEquals(1, kept.length());
        ViewGroup list = screen.findViewById(R.id.utilityservice_list);
        // A row's image view still gets a drawable from the stored files without a new download.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.service_image)).getDrawable());
    }

    @Test
    public void theIdHoldersNameTheResourcesOfR() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("Error occurred, please try again later", activity.getString(ResourceIds.error_occured));
        // Fails if the build assigns these two resources ids other than the pinned values.
        assertEquals(2131820765, R.string.error_occured);
        assertEquals(2131230911, R.drawable.error);
        assertNotNull(activity.getDrawable(DrawableIds.error));
        Class<?>[][] holders = {{R.string.class, ResourceIds.class}, {R.drawable.class, DrawableIds.class},
                {R.menu.class, MenuIds.class}};
        // For every public field of R.string, R.drawable and R.menu, the same-named field of the
        // matching holder must hold the same int. Fields the holder lacks are skipped.
        for (Class<?>[] holder : holders) {
            for (Field resource : holder[0].getFields()) {
                try {
                    assertEquals(resource.getName(), holder[1].getField(resource.getName()).getInt(null), resource.getInt(null));
                } catch (NoSuchFieldException notHeld) {
                    // a resource that no holder names may take any id
                }
            }
        }
    }
}
