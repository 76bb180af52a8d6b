/*
 * Binds a cursor of audio media rows to a RecyclerView, one card per row, each showing the row's
 * album column. Each bind gives the holder a new click handler that holds the row's _ID, and a tap
 * on the card opens FoldersAudioActivity with that id under the album-id extra. The cursor's
 * position is shared state, so every bind moves it to the bound position before reading.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evvetix.pipcallerscreen.FoldersAudioActivity;
import evvetix.pipcallerscreen.R;

public class CursorFolderAdapter extends RecyclerView.Adapter {
    private Cursor cursor = null;
    private int columnIndex = 0;

    // Called to bind data to an existing ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds FolderViewHolder instances.
        bindHolder((FolderViewHolder) holder, position);
    }

    // Called when RecyclerView needs a new ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The cursor must stay open while the adapter is in use, because getItemCount and every bind
     * read it directly.
     */
    public CursorFolderAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.ringtone_folder_recycler_item,
                                parent,
                                false
                        )
        );
    }

    // Puts data into the rows of the RecyclerView for this
    // ViewHolder
    public void bindHolder(FolderViewHolder holder, int position) {
        // Extract column
        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        // Moving to the position before each read matters because earlier binds may have left the
        // cursor on another row; the second move goes to the same position again.
        cursor.moveToPosition(position);
        holder.folderName.setText(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        cursor.moveToPosition(position);
        // The id is read as a string and handed to the activity as a string extra.
        String id = cursor.getString(columnIndex);

        // Set up click listener
        holder.setListener(new FolderClickHandler(holder,id));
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
     * Forwards card clicks to the ItemClickListener set by the latest bind, passing the holder's
     * current adapter position.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView folderName;
        CardView cardView;

        public interface ItemClickListener {
            void onItemClick(View v, int pos, boolean isLongClick);
        }

        public ItemClickListener listener;

        public Context context;

        FolderViewHolder(View itemView) {
            super(itemView);
            // Set View member references to UI
            cardView = itemView.findViewById(R.id.ringtone_folder_cardview);
            folderName = (TextView) itemView.findViewById(R.id.folder_name);

            // Set up click listeners
            context = itemView.getContext();
            cardView.setOnClickListener(this);
        }

        /**
         * Binding a recycled holder replaces its listener, so a click always carries the id of the
         * row currently shown.
         */
        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemClick(v, getAdapterPosition(), true);
            return true;
        }
    }

    /**
     * Opens the album's track list on a short tap on the card; long clicks and clicks on other
     * views do nothing.
     */
    class FolderClickHandler implements FolderViewHolder.ItemClickListener {

        FolderViewHolder holder;
        String albumId;

        FolderClickHandler(FolderViewHolder holder, String id) {
            this.holder = holder;
            this.albumId = id;
        }

        @Override
        public void onItemClick(View v, int pos, boolean isLongClick) {
            if (v.getId() == R.id.ringtone_folder_cardview) {
                if (!isLongClick) {
                    Intent intent = new Intent(holder.context, FoldersAudioActivity.class);
                    intent.putExtra(CallUtils.EXTRA_ALBUM_ID, albumId);
                    holder.context.startActivity(intent);
                }
            }
        }
    }
}
