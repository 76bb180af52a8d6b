/*
 * Holds one grid entry's title, package name and icon URL, each starting as an empty string, plus
 * one static list of entries.
 */
package unnamed;

import java.util.ArrayList;

public class GridItem {
    public String title = "";
    String packageName = "";
    String iconUrl = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public static ArrayList<GridItem> getItems() {
        return items;
    }

    /**
     * Created once when the class loads and returned as is by getItems, so every caller shares and
     * changes the same list.
     */
    static ArrayList<GridItem> items = new ArrayList<GridItem>();
}
