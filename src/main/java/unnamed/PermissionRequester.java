package unnamed;

import android.app.Activity;

public class PermissionRequester {

    /**
     * Asks the system for the permissions; the answer comes to the activity's
     * onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This returns at once; nothing is granted until the callback comes in.
        activity.requestPermissions(permissions, requestCode);
    }
}
