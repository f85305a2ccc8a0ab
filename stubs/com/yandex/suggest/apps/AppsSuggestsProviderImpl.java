/*
 * Stand-in for com.yandex.suggest.apps.AppsSuggestsProviderImpl (the maker's apps-suggest module).
 * Written from SuggestsSourceBuildersComposer and DefaultSuggestSdkProvider: one per process; holds
 * the launchable activities, read on resume and dropped on pause.
 */
package com.yandex.suggest.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

public class AppsSuggestsProviderImpl {
    private static AppsSuggestsProviderImpl instance;
    private volatile List<ResolveInfo> apps;

    public static synchronized AppsSuggestsProviderImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AppsSuggestsProviderImpl();
        }
        return instance;
    }

    public void onResume(Context context) {
        apps = null;
        getApps(context);
    }

    public void onPause(Context context) {
        apps = null;
    }

    List<ResolveInfo> getApps(Context context) {
        List<ResolveInfo> list = apps;
        if (list == null) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            list = context.getPackageManager().queryIntentActivities(launcher, 0);
            apps = list != null ? list : Collections.<ResolveInfo>emptyList();
        }
        return apps;
    }
}
