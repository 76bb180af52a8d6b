/*
 * Pairs a recorded Picture with an area rectangle and optional bounds; only the picture can be
 * read back out.
 */
package unnamed;

import android.graphics.Picture;
import android.graphics.RectF;

public class PicturePreview {
    private Picture picture;
    private RectF area;
    private RectF bounds = null;

    PicturePreview(Picture picture, RectF area) {
        this.picture = picture;
        this.area = area;
    }

    void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public Picture getPicture() {
        return this.picture;
    }
}
