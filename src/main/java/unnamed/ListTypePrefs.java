/*
 * Persists the chosen list layout as its enum ordinal in the private "prefs" file, falling back to
 * BIG_IMAGE when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import robust.dev.model.ListType;
import robust.dev.ui.MainActivity;

public class ListTypePrefs {
    /**
     * Resolved when the class first loads, so MainActivity.instance must already be set by then.
     */
    private static SharedPreferences prefs = MainActivity.instance.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    public static ListType getListType() {
        int i = prefs.getInt("KEY_LIST_TYPE", ListType.BIG_IMAGE.ordinal());
        return ListType.parse(i);
    }

    public static void setListType(ListType type) {
        prefs.edit().putInt("KEY_LIST_TYPE", type.ordinal()).commit();
    }
}
