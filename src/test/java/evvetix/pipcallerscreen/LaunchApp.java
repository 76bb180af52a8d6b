/*
 * Runs the launcher's entry activity under Robolectric with the catalogue server running, then
 * prints a text snapshot of its screen. It resolves the launch intent from the package manager and
 * starts that activity by class name. It then polls the main looper until every grid cell shows an
 * icon or 15 seconds pass. The printout covers the title, the no-internet notice, each grid cell's
 * text and icon state, and the labels of the two buttons.
 */
package evvetix.pipcallerscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app the way a launcher does, with the catalogue
 * stand-in serving, and prints what the start screen shows. It is left out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CatalogServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher entry is looked up rather than named, so the run follows whichever activity
        // the manifest marks as the launcher.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        GridView grid = activity.findViewById(R.id.adGrid);
        boolean iconsShown = false;
        // Each pass advances the paused main looper by 50 ms of virtual time and sleeps 50 ms of
        // real time, so work finishing off the main thread can post back. The loop stops once the
        // grid has cells and none lacks a drawable, or after 15000 ms.
        for (long end = System.currentTimeMillis() + 15000; !iconsShown && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            iconsShown = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // &= turns iconsShown false if any cell's image is still empty, so one missing
                // icon keeps the loop going.
                iconsShown &= ((ImageView) grid.getChildAt(i).findViewById(R.id.grid_image)).getDrawable() != null;
            }
        }

        System.out.println("== " + activity.getTitle() + ": " + launch.getComponent().getClassName());
        // Only VISIBLE prints shown; INVISIBLE and GONE both print hidden.
        System.out.println("No-internet notice: "
                + (activity.findViewById(R.id.nointernet).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("Catalogue grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.grid_text)).getText()
                    + (((ImageView) cell.findViewById(R.id.grid_image)).getDrawable() != null ? " [icon]" : " [no icon]"));
        }
        System.out.println("Buttons: " + ((Button) activity.findViewById(R.id.goNext)).getText()
                + " | " + ((Button) activity.findViewById(R.id.privacy_policy)).getText());
    }
}
