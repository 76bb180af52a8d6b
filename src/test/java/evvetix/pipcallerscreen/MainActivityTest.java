/*
 * Robolectric checks of the main screen. They cover the permission request it makes, the rationale
 * dialog's link to the app settings, picking a background in the grid, and the ringtone button.
 * Every test builds the activity through startWithOnlyRefused, which grants all three asked
 * permissions and then denies one, so a single request is expected.
 */
package evvetix.pipcallerscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The three permissions the main screen asks for; granting all and denying one isolates each
     * request.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};

    /**
     * The grant comes before the deny so the deny wins for the named permission. The looper is
     * idled so posted work, such as dialogs and grid layout, runs before the test looks.
     */
    private static MainActivity startWithOnlyRefused(String refused) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(refused);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void asksForEachMissingPermission() {
        // Each pass builds a fresh activity, and its last request must hold only that pass's
        // refused permission, with code 100.
        for (String permission : ASKED) {
            PermissionsRequest request = shadowOf(startWithOnlyRefused(permission)).getLastRequestedPermission();
            assertArrayEquals(new String[]{permission}, request.requestedPermissions);
            assertEquals(100, request.requestCode);
        }
    }

    @Test
    public void rationaleDialogOpensTheAppSettings() {
        // With a rationale flagged for phone state, a dialog is expected. Its positive button must
        // open the app-details settings page for this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        MainActivity activity = startWithOnlyRefused(Manifest.permission.READ_PHONE_STATE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:evvetix.pipcallerscreen", settings.getDataString());
    }

    /**
     * Returns the drawable resource id the cell's check image was created from, so it can be
     * compared with R.drawable ids.
     */
    private static int checkMark(GridView grid, int position) {
        ImageView check = grid.getChildAt(position).findViewById(R.id.bg_checkbox_img);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingABackgroundStoresItAndMovesTheCheck() {
        MainActivity activity = startWithOnlyRefused(Manifest.permission.READ_PHONE_STATE);
        GridView grid = activity.findViewById(R.id.backgroundgrid);
        // Eight backgrounds fill the grid, and with no stored choice the first cell, index 0,
        // carries the check.
        assertEquals(8, grid.getChildCount());
        assertEquals(R.drawable.chk_checked, checkMark(grid, 0));

        // Tapping cell 5 must store "5" under the background key and move the check from cell 0 to
        // cell 5. Because 5 differs from the default "0" used in the read, a missing write would
        // fail the check.
        grid.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", PrefsHelper.getString(activity, PrefsHelper.KEY_BACKGROUND, "0"));
        assertEquals(R.drawable.chk_unchecked, checkMark(grid, 0));
        assertEquals(R.drawable.chk_checked, checkMark(grid, 5));
    }

    @Test
    public void ringtonesButtonOpensTheAlbums() {
        MainActivity activity = startWithOnlyRefused(Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.ringtones).performClick();
        assertEquals(RingtoneFolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
