package unnamed;

import java.util.ArrayList;

/**
 * Title is public and read directly by GridAdapter. Every field starts as an empty string, never
 * null.
 */
public class GridItem {
    public String title = "";
    String imageUrl = "";
    String subtitle = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public static ArrayList<GridItem> getItems() {
        return items;
    }

    /**
     * A shared static list, so every caller of getItems sees and changes the same instance.
     */
    static ArrayList<GridItem> items = new ArrayList<GridItem>();
}
