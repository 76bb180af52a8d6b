package unnamed;

import android.content.Context;
import android.os.Process;

public class PermissionChecker {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        // This checks this process's own pid and uid, not those of a calling app.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
