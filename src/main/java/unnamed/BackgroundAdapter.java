/*
 * Shows a list of drawable backgrounds, one inflated row per resource id, and marks the row whose
 * index matches the stored background preference. Tapping a row stores that row's index as the
 * preference and redraws the list so the check mark moves. The preference, kept as a decimal
 * string, is the only selection state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import evvetix.pipcallerscreen.R;

import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter {
    private ArrayList<Integer> backgrounds = new ArrayList<>();
    /**
     * Overwritten on every getView call, so these two refer only to the views of the row built
     * last.
     */
    static RoundedImageView roundedImage;
    static ImageView checkImage;
    Context context;

    public BackgroundAdapter(Context context, ArrayList<Integer> backgrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        return backgrounds.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.background_recycler_item, parent, false);
        checkImage = (ImageView) view.findViewById(R.id.bg_checkbox_img);
        roundedImage = (RoundedImageView) view.findViewById(R.id.background_imageview);
        roundedImage.setImageResource(backgrounds.get(position));

        // The stored value is parsed as an int and compared with the row index; with nothing
        // stored, the default "0" checks the first row.
        if (Integer.parseInt(PrefsHelper.getString(context, PrefsHelper.KEY_BACKGROUND, "0")) == position){
            checkImage.setImageResource(R.drawable.chk_checked);
        } else {
            checkImage.setImageResource(R.drawable.chk_unchecked);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putString(context, PrefsHelper.KEY_BACKGROUND, String.valueOf(position));
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
