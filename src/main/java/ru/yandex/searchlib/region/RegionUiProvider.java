/*
 * Contract for the region choice screen: its title, the intent that opens it, the region name to
 * display depending on a maps app and its version, and recognizing and parsing the result intent.
 */
package ru.yandex.searchlib.region;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

public interface RegionUiProvider {

    CharSequence getTitle(Resources resources);

    Intent createIntent(Activity context, boolean occrSupported,
            String imeyeProductFeatures);

    String getRegionName(Resources resources, boolean ymapsInstalled,
            String ymapsVersion);

    boolean isRegionIntent(Intent intent);

    Region parseRegion(Intent intent);
}
