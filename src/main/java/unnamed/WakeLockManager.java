/*
 * Keeps one static wake lock that wakes the device and keeps the screen fully on. Acquiring again
 * releases the old lock first, and releasing clears the field, so a second release does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockManager {
    private static PowerManager.WakeLock wakeLock;
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) wakeLock.release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "WakeLock");

        wakeLock.acquire();
    }
    public static void releaseWakeLock() {
        if (wakeLock != null) wakeLock.release(); wakeLock = null;
    }
}
