/*
 * Stand-in for com.jakewharton.threetenabp.AndroidThreeTen (ThreeTenABP; the source names it by its
 * obfuscated name com.c.b.a_2). The build carries the full org.threeten:threetenbp jar, whose time-zone
 * rules ship inside the jar, so init only loads those rules once at start-up, as the real one's
 * asset-backed provider does.
 */
package com.jakewharton.threetenabp;

import android.app.Application;

import org.threeten.bp.zone.ZoneRulesProvider;

public final class AndroidThreeTen {

    private AndroidThreeTen() {
    }

    public static void init(Application application) {
        ZoneRulesProvider.getAvailableZoneIds();
    }
}
