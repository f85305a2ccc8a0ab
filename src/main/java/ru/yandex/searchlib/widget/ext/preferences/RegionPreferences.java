/*
 * Keeps a single region (id, title, subtitle) in a private shared-preferences file. Saving null
 * removes all three keys; reading gives null when the id or the title is missing, while the
 * subtitle may be null.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionImpl;

public class RegionPreferences {

    public static Region getSavedRegion(final Context context) {
        final SharedPreferences p = context.getSharedPreferences("searchlib_region_preferences", 0);
        final int id = p.getInt("region_id", -1);
        // -1 marks an absent id.
        if (id == -1) {
            return null;
        }
        final String name = p.getString("region_title", null);
        // A title is required; a missing subtitle still yields a region.
        if (name == null) {
            return null;
        }
        final String fullName = p.getString("region_subtitle", null);
        return new RegionImpl(id, name, fullName);
    }

    /**
     * apply writes in the background, but later reads through the same preferences object already
     * see the values.
     */
    public static void saveRegion(final Context context, final Region region) {
        if (region != null) {
            context.getSharedPreferences("searchlib_region_preferences", 0).edit()
                    .putInt("region_id", region.getId())
                    .putString("region_title", region.getName())
                    .putString("region_subtitle", region.getFullName())
                    .apply();
        }
        else {
            context.getSharedPreferences("searchlib_region_preferences", 0).edit()
                    .remove("region_id")
                    .remove("region_title")
                    .remove("region_subtitle")
                    .apply();
        }
    }

    public static boolean isRegionNotSet(final Context context) {
        return getSavedRegion(context) == null;
    }
}
