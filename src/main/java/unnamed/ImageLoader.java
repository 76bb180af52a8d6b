package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads images into views; Picasso does the work.
 */
public class ImageLoader {

    /**
     * Picasso.with hands back one shared instance, built on first use.
     */
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
