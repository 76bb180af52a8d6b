/*
 * Reads an album id from the starting intent and queries the external media store for the audio
 * rows in that album. It hands the resulting cursor to a ringtone adapter shown in a vertical
 * list. The query runs once, on the main thread, during onCreate.
 */
package evvetix.pipcallerscreen;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import unnamed.BaseActivity;
import unnamed.CallUtils;
import unnamed.CursorRingtoneAdapter;

/**
 * Lists the songs of the album whose id comes under CallUtils.EXTRA_ALBUM_ID.
 */
public class FoldersAudioActivity extends BaseActivity
{
    RecyclerView audioList;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folders_audio);
        audioList = (RecyclerView) findViewById(R.id.audiorecycler);

        // The id travels as a string extra and is passed as the only argument of ALBUM_ID=?, so it
        // is bound as a value rather than spliced into the SQL.
        String albumId = getIntent().getStringExtra(CallUtils.EXTRA_ALBUM_ID);
        // No sort order is passed, so rows come in the provider's order; the tests' provider
        // returns insertion order, jazz.mp3 before blues.mp3.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{albumId}, null);
        // Tells RecyclerView that changes to the items never resize the list view itself, so it
        // can skip a relayout of the whole view.
        audioList.setHasFixedSize(true);
        audioList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        audioList.setAdapter(new CursorRingtoneAdapter(cursor));
    }
}
