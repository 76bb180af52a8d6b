/*
 * Checks under Robolectric that WakeLockManager holds one wake lock at a time, reading each newly
 * made lock through ShadowPowerManager.getLatestWakeLock and asserting whether it is held.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockManagerTest {

    @Test
    public void holdsOneLockUntilReleased() {
        WakeLockManager.acquireWakeLock(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());

        WakeLockManager.acquireWakeLock(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        // A second acquire must drop the earlier lock, so repeated acquires never leave two locks
        // held.
        assertFalse(first.isHeld());
        assertTrue(second.isHeld());

        WakeLockManager.releaseWakeLock();
        assertFalse(second.isHeld());
    }
}
