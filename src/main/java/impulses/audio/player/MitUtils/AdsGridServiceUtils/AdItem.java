/*
 * Plain holder for one promoted app: its display name, store package name and icon URL, each
 * starting as an empty string. AdsLoader fills these from the JSON reply, AdsAdapter shows the
 * name and icon, and a grid click reads the package.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {
    public static ArrayList<AdItem> items = new ArrayList<>();

    String name="";
    String packageName="";
    String iconUrl="";

    public static ArrayList<AdItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AdItem> items) {
        AdItem.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
