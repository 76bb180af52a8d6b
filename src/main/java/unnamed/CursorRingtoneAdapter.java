/*
 * Binds a cursor of audio files to a RecyclerView, showing each row's display name with a play
 * button and a set-as-ringtone button. Button taps go from the holder to an ItemClickHandler,
 * which moves the adapter's shared cursor to the tapped position and reads the file path from the
 * DATA column. Play hands the file to any app that can view audio. Set-ringtone writes the file's
 * media row with ringtone flags and makes that row's content URI the default ringtone. The cursor
 * and columnIndex are shared by binds and clicks, so every read first sets both.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import evvetix.pipcallerscreen.R;

import java.io.File;

public class CursorRingtoneAdapter extends RecyclerView.Adapter {
    private Cursor cursor = null;
    private int columnIndex = 0;

    // Called to bind data to an existing ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds RingtoneViewHolder instances.
        bindHolder((RingtoneViewHolder)holder, position);
    }

    // Called when RecyclerView needs a new ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The cursor must stay open while the list is shown, and it must hold the DISPLAY_NAME, DATA,
     * TITLE and ARTIST columns, or getColumnIndexOrThrow throws.
     */
    public CursorRingtoneAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public RingtoneViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.folders_audio_recycler_item,
                                parent,
                                false
                        )
        );
    }

    // Puts data into the rows of the RecyclerView for this
    // ViewHolder
    public void bindHolder(RingtoneViewHolder holder, int position) {
        // Extract column
        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        // Moving before the read matters because click handling also moves the same cursor.
        cursor.moveToPosition(position);
        holder.nameView.setText(cursor.getString(columnIndex));

        // Set up click listener
        holder.setListener(new ItemClickHandler(holder));
    }


    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    /**
     * Both buttons forward short and long clicks to the listener set by the latest bind, along
     * with the clicked view and the holder's current adapter position.
     */
    public static class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        public interface ItemClickListener {
            void onItemClick(View v, int pos, boolean isLongClick);
        }

        TextView nameView;
        ImageView playButton, setRingButton;

        public ItemClickListener listener;

        public Context context;

        RingtoneViewHolder(View itemView) {
            super(itemView);

            // Set View member references to UI
            playButton = itemView.findViewById(R.id.play_button);
            setRingButton = itemView.findViewById(R.id.set_ring_button);
            nameView = (TextView) itemView.findViewById(R.id.ringtone_name);

            context = itemView.getContext();

            // Set up click listeners
            playButton.setOnClickListener(this);
            playButton.setOnLongClickListener(this);
            setRingButton.setOnClickListener(this);
            setRingButton.setOnLongClickListener(this);
        }

        public void setListener(ItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition(),false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(v,getAdapterPosition(),true);
            return true;
        }
    }

    /**
     * Acts only on short clicks; long clicks are consumed by the holder and ignored here.
     */
    class ItemClickHandler implements RingtoneViewHolder.ItemClickListener {

        CursorRingtoneAdapter.RingtoneViewHolder holder;

        ItemClickHandler(CursorRingtoneAdapter.RingtoneViewHolder holder){
            this.holder = holder;
        }
        @Override
        public void onItemClick(View v, int pos, boolean isLongClick) {

            if (v.getId() == R.id.play_button){
                if (!isLongClick){
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    // pos is the adapter position at click time, so the cursor is read at the row
                    // shown now, not the row first bound to this holder.
                    cursor.moveToPosition(pos);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(Uri.parse(cursor.getString(columnIndex)).getPath())), "audio/*");
                    holder.context.startActivity(intent);


                }
            } else if (v.getId() == R.id.set_ring_button){
                if (!isLongClick) {
                    // Extract column
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    cursor.moveToPosition(pos);

                    File ringtoneFile = new File(Uri.parse(cursor.getString(columnIndex)).getPath());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                    values.put(MediaStore.Audio.Media.ARTIST, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    // These flags mark the row as a ringtone only, so it is not listed as a
                    // notification sound, an alarm or music.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    // getContentUriForPath picks the internal or the external audio table from the
                    // file's path.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    // Updates the existing row for this path, which keeps the file and makes no
                    // duplicate media entry; only a path with no row yet is inserted. The row keeps
                    // its title and artist and gets a fixed MIME value.
                    Cursor row = holder.context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()}, null);
                    Uri newUri;
                    if (row != null && row.moveToFirst()) {
                        holder.context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                        // update returns a row count, not a URI, so the found row's _ID is
                        // appended to the table URI to build it.
                        newUri = ContentUris.withAppendedId(uri, row.getLong(0));
                    } else {
                        newUri = holder.context.getContentResolver().insert(uri, values);
                    }
                    if (row != null) {
                        row.close();
                    }
                    // Makes the row's content URI the system default ringtone.
                    RingtoneManager.setActualDefaultRingtoneUri(holder.context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(holder.context, "Ringtone set successfully", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
