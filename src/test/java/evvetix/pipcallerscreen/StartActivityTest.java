/*
 * Robolectric checks of the start screen. They cover the catalogue grid and its store links, the
 * offline notice, the next and privacy buttons, and the repeated write-storage request. Before
 * each test, AsyncTask work is set to run on the calling thread, so background work the activity
 * starts has finished once start() idles the looper. Offline runs clear the active network, and
 * the online run starts the catalogue server first.
 */
package evvetix.pipcallerscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.GridItem;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void runTasksInPlace() {
        // Runnable::run executes each AsyncTask inline on the calling thread instead of on a
        // background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * With false, the active network info is cleared before the activity is built, so the screen
     * sees no connection.
     */
    private StartActivity start(boolean online) {
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsTheCatalogueAndATapOpensTheStore() throws Exception {
        CatalogServer.start();
        // GridItem's static list is cleared so that items from an earlier run do not add to the
        // six expected here.
        GridItem.getItems().clear();
        StartActivity activity = start(true);

        GridView grid = activity.findViewById(R.id.adGrid);
        List<String> titles = new ArrayList<>();
        // Titles are read through the adapter's getView rather than the grid's children, so every
        // item counts, laid out or not.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text)).getText().toString());
        }
        assertEquals(Arrays.asList("Flash Alerts", "Photo Frames", "Voice Notes", "Night Clock", "Call Blocker", "Ringtone Cutter"), titles);
        // a recycled cell shows its new item
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Photo Frames", ((TextView) grid.getAdapter().getView(1, cell, grid).findViewById(R.id.grid_text)).getText().toString());

        // Until checkActivities is turned on, any started intent is accepted, so item 1's market
        // link is recorded as is.
        grid.performItemClick(null, 1, 0);
        assertEquals("market://details?id=example.catalog.photoframes", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, the web store page opens instead.
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // From here on, starting an intent that no activity can handle fails. Only the registered
        // https browser matches, so item 2 must fall back to its web store page.
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.performItemClick(null, 2, 0);
        assertEquals("https://play.google.com/store/apps/details?id=example.catalog.voicenotes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsTheNoticeAndNoGrid() {
        StartActivity activity = start(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nointernet).getVisibility());
        assertNull(((GridView) activity.findViewById(R.id.adGrid)).getAdapter());
    }

    @Test
    public void nextOpensTheMainScreenAndPolicyTheBrowser() {
        StartActivity activity = start(false);
        activity.findViewById(R.id.goNext).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy.example/privacy-policy.html", policy.getDataString());
    }

    /**
     * Hands the activity the system's answer to a permission request, as the system does.
     */
    private static void answer(Activity activity, int requestCode, String[] permissions, int result) {
        // The names and results arrays pair by index, here one permission with one result.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The request-permissions key routes this result to the activity's
        // onRequestPermissionsResult, the same way a system answer arrives.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void writePermissionIsAskedUntilGranted() {
        StartActivity activity = start(false);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 112 is the write-storage request.
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(112, first.requestCode);
        assertArrayEquals(write, first.requestedPermissions);

        // After a denial, a new request object with code 112 must appear. After a grant, no
        // further request is made, so the last request stays the same instance.
        answer(activity, 112, write, PackageManager.PERMISSION_DENIED);
        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(112, again.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(write);
        answer(activity, 112, write, PackageManager.PERMISSION_GRANTED);
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }
}
