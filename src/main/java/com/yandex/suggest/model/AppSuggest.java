/*
 * Describes a suggested application: it copies the package and activity names out of the given
 * ActivityInfo, gets its icon from IconSuggest's IconProvider, and reports the application type.
 */
package com.yandex.suggest.model;

import android.content.pm.ActivityInfo;

import com.yandex.suggest.IconProvider;

public class AppSuggest extends IconSuggest {
    private final String getPackageName;
    private final String activityName;

    public AppSuggest(ActivityInfo activityInfo, String text, IconProvider iconProvider,
                      double weight, String subtitle, String serverSubtitle) {
        super(text, iconProvider, weight, subtitle, serverSubtitle);
        // Read once here, so later changes to the ActivityInfo fields are not seen.
        this.getPackageName = activityInfo.packageName;
        this.activityName = activityInfo.name;
    }

    @Override
    public int getType() {
        return SUGGEST_APPLICATION_TYPE;
    }

    public String getPackageName() {
        return getPackageName;
    }
}
