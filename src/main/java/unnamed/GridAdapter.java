/*
 * Shows a fixed window of six grid cells over a list of GridItem entries, starting at a given
 * offset. Each cell shows an item's title and its icon, loaded from the item's icon URL. Cell i
 * shows items[i + offset].
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evvetix.pipcallerscreen.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    private Context context;
    ArrayList<GridItem> items;
    /**
     * Index in items of the entry shown in the first cell.
     */
    int offset = 0;

    public GridAdapter(Context context, ArrayList<GridItem> items, int offset) {
        this.context = context;
        this.items = items;
        this.offset = offset;
    }


    @Override
    public int getCount() {
        // The grid always has six cells, so items must hold at least offset + 6 entries; with
        // offset 6, the cells show items 6 to 11.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated only when there is none to recycle; either way it is filled with
        // this position's item.
        if (convertView == null) {

            // get layout from grid_single.xml
            convertView = inflater.inflate(R.layout.grid_single, null);
        }

        // set value into textview
        TextView textView = (TextView) convertView
                .findViewById(R.id.grid_text);
        textView.setText(items.get(position + offset).title);


        // set value into imageview
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.grid_image);
        ImageLoader.with(context).load(items.get(position + offset).getIconUrl()).into(imageView);
        return convertView;
    }

}
