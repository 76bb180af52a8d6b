/*
 * Robolectric checks of the ringtone screens against a TableProvider registered as the media
 * store, holding two albums and three songs. The album list must show both albums, and a tap must
 * open that album's songs. Each song row's play button must open an audio viewer, and its set
 * button must make the song the default ringtone. Songs carry album ids "1" and "2", matching the
 * _id values the albums table assigns in insertion order.
 */
package evvetix.pipcallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CallUtils;

@RunWith(RobolectricTestRunner.class)
public class RingtoneAlbumsTest {
    /**
     * Song rows get paths under the external storage's Music folder; the play and set checks
     * compare against these paths.
     */
    private static final String MUSIC = Environment.getExternalStorageDirectory() + "/Music/";
    private ContentResolver resolver;

    /**
     * Only name, path and album id are set; every other media column stays null.
     */
    private void addSong(String name, String albumId) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        song.put(MediaStore.Audio.Media.DATA, MUSIC + name);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    @Before
    public void fillTheMediaStore() {
        // Registered for the whole media authority, so album and media URIs reach the tables named
        // by their last path segment.
        Robolectric.setupContentProvider(TableProvider.class, MediaStore.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Rock gets _id 1 and Jazz _id 2, so rock.mp3 is in album 1, and jazz.mp3 and blues.mp3
        // are in album 2.
        for (String album : new String[]{"Rock", "Jazz"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Albums.ALBUM, album);
            resolver.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, values);
        }
        addSong("rock.mp3", "1");
        addSong("jazz.mp3", "2");
        addSong("blues.mp3", "2");
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out its children before getChildAt
     * is used.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static FoldersAudioActivity songsOf(String albumId) {
        return Robolectric.buildActivity(FoldersAudioActivity.class,
                new Intent().putExtra(CallUtils.EXTRA_ALBUM_ID, albumId)).setup().get();
    }

    @Test
    public void albumsListAndATapOpensThatAlbumsSongs() {
        // Row 1 is Jazz, and tapping it must start FoldersAudioActivity. Fed that same intent, the
        // activity lists jazz.mp3 then blues.mp3 in insertion order.
        RingtoneFolderActivity albums = Robolectric.buildActivity(RingtoneFolderActivity.class).setup().get();
        RecyclerView albumList = list(albums, R.id.rintonefolderrecycler);
        assertEquals(2, albumList.getChildCount());
        assertEquals("Jazz", text(albumList, 1, R.id.folder_name));

        albumList.getChildAt(1).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(FoldersAudioActivity.class.getName(), open.getComponent().getClassName());

        FoldersAudioActivity songs = Robolectric.buildActivity(FoldersAudioActivity.class, open).setup().get();
        RecyclerView songList = list(songs, R.id.audiorecycler);
        assertEquals(2, songList.getChildCount());
        assertEquals("jazz.mp3", text(songList, 0, R.id.ringtone_name));
        assertEquals("blues.mp3", text(songList, 1, R.id.ringtone_name));

        // The album screen's back button must finish it.
        albums.findViewById(R.id.back).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void playOpensTheSongInAnAudioViewer() {
        FoldersAudioActivity songs = songsOf("1");
        list(songs, R.id.audiorecycler).getChildAt(0).findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(songs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("file://" + MUSIC + "rock.mp3", play.getDataString());
        assertEquals("audio/*", play.getType());
    }

    @Test
    public void setMakesTheSongTheDefaultRingtone() {
        FoldersAudioActivity songs = songsOf("2");
        // Row 1 of album 2 is blues.mp3.
        list(songs, R.id.audiorecycler).getChildAt(1).findViewById(R.id.set_ring_button).performClick();

        // Looks the song up by path. Exactly one row, still with album id "2", shows that setting
        // the ringtone kept the existing row rather than adding or moving one.
        Cursor rows = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{MUSIC + "blues.mp3"}, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // the song's own row is kept, still in its album
        assertEquals("2", rows.getString(1));
        // The expected default ringtone URI is the media content URI for that path with the row's
        // _id appended.
        Uri row = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(MUSIC + "blues.mp3"), rows.getString(0));
        rows.close();
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(songs, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }
}
