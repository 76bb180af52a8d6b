/*
 * Sets up the main screen on create. It asks for phone, storage and contacts permissions in turn,
 * then fills a grid with the caller-screen backgrounds, then wires the ringtone button to open the
 * album list. The permission helpers run before the views are set up. The grid's adapter gets the
 * list that CallUtils.fillBackgrounds fills from an empty one.
 */
package evvetix.pipcallerscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import unnamed.BackgroundAdapter;
import unnamed.BaseActivity;
import unnamed.CallUtils;
import unnamed.PermissionHelper;

/**
 * Asks for the permissions the call screen and the ringtone lists need, lets the user choose the
 * caller-screen background and opens the ringtone albums.
 */
public class MainActivity extends BaseActivity {

    GridView backgroundGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tests expect a single refused permission to be asked on its own with request code
        // 100.
        PermissionHelper.requestPhonePermission(this);
        PermissionHelper.requestStoragePermission(this, this);
        PermissionHelper.requestContactsPermission(this, this);

        backgroundGrid = (GridView) findViewById(R.id.backgroundgrid);
        // The tests see eight cells here, with the first one checked when no choice is stored.
        backgroundGrid.setAdapter(new BackgroundAdapter(this, CallUtils.fillBackgrounds(new ArrayList<Integer>())));

        findViewById(R.id.ringtones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because a plain this here is the anonymous listener,
                // not a Context.
                startActivity(new Intent(MainActivity.this, RingtoneFolderActivity.class));
            }
        });
    }
}
