/*
 * Finds installed activities by their visible labels, and checks or toggles component states,
 * through PackageManager. getActivityLabels groups activities by package and loads each package's
 * Resources. It then gathers trimmed lower-case application and activity labels via collectLabels,
 * with a second English pass when the locale differs. findActivitiesByLabel searches the resulting
 * map by substring. Several PackageManager calls are wrapped, so a failure is logged through
 * SearchLibInternalCommon and gives null, an empty result or a skipped entry instead of an
 * exception.
 */
package ru.yandex.searchlib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.yandex.searchlib.SearchLibInternalCommon;

public class ApplicationUtils {

    /**
     * Fixed-size list from Arrays.asList: elements can be replaced by index, but add and remove
     * throw UnsupportedOperationException.
     */
    public static final Collection<String> searchPluginPackages = Arrays.asList(
            "ru.yandex.searchplugin",
            "ru.yandex.searchplugin.beta",
            "ru.yandex.searchplugin.dev",
            "ru.yandex.searchplugin.testing",
            "ru.yandex.searchplugin.nightly",
            "ru.yandex.searchplugin.next",
            "ru.yandex.searchplugin.fb"
    );

    /**
     * Returns null for resource id 0 or a missing resource. Otherwise it returns the string
     * trimmed and lower-cased in the default locale, so labels compare without case or surrounding
     * spaces.
     */
    private static String getTrimmedLowerString(Resources resources, int resId) {
        if (resId != 0) {
            String s = null;

            try {
                s = resources.getString(resId);
            } catch (Resources.NotFoundException ignored) {
            }

            if (s != null) {
                return s.trim().toLowerCase();
            }
        }

        return null;
    }

    /**
     * Walks keys in iteration order and keeps the first key with the strictly smallest value. Keys
     * that are absent or mapped to null are skipped, and null is returned if no key has a value.
     * Example: map {a=5, b=3, c=3} with keys [a, b, c] gives b.
     */
    public static String findKeyWithMinValue(Map<String, Long> map,
                                             Collection<String> keys) {

        long min = Long.MAX_VALUE;
        String keyMin = null;
        for (String key : keys) {
            Long value = map.get(key);
            if (value != null && value < min) {
                min = value;
                keyMin = key;
            }
        }
        return keyMin;
    }

    /**
     * Empty input returns the unmodifiable Collections.emptySet(). Otherwise a new HashSet removes
     * repeated package names and has no defined order.
     */
    public static Collection<String> getPackageNames(Collection<ActivityInfo> activities) {
        if (activities.isEmpty()) {
            return Collections.emptySet();
        }

        Set<String> packageNames = new HashSet<>();

        for (ActivityInfo ai : activities) {
            packageNames.add(ai.packageName);
        }

        return packageNames;
    }

    /**
     * Collects application and activity labels, also in English when the current locale differs.
     */
    public static Map<ActivityInfo, Set<String>> getActivityLabels(
            Context context,
            PackageManager packageManager,
            Collection<ActivityInfo> allActivitiesToFind
    ) {

        Map<String, List<ActivityInfo>> activitiesByPackage =
                new LinkedHashMap<>(allActivitiesToFind.size());

        for (ActivityInfo ai : allActivitiesToFind) {
            List<ActivityInfo> activitiesToFind = activitiesByPackage.get(ai.packageName);

            if (activitiesToFind == null) {
                activitiesToFind = new ArrayList<>();
                activitiesByPackage.put(ai.packageName, activitiesToFind);
            }

            activitiesToFind.add(ai);
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration newConfig = null;

        // Locale.equals compares language, country and variant, so en_US also differs from
        // Locale.ENGLISH and gets the English pass; only a plain English locale skips it.
        if (!Locale.ENGLISH.equals(Utils.getLocale(context))) {
            newConfig = new Configuration();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newConfig.setLocale(Locale.ENGLISH); // API 17+
            } else {
                newConfig.locale = Locale.ENGLISH;
            }
        }

        Map<ActivityInfo, Set<String>> foundLabels =
                new LinkedHashMap<>(allActivitiesToFind.size());

        for (String packageName : activitiesByPackage.keySet()) {
            Resources packageResources;

            try {
                // A package that cannot be resolved is skipped and its activities get no entry.
                // NameNotFoundException is silent; any other Throwable is logged.
                packageResources = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            } catch (Throwable t) {
                SearchLibInternalCommon.logException(t);
                continue;
            }

            final Collection<ActivityInfo> activitiesToFind = activitiesByPackage.get(packageName);

            // The first pass uses the current locale. The English pass below adds to the same
            // sets, and the LinkedHashSet drops labels already present.
            collectLabels(packageResources, activitiesToFind, foundLabels, false);

            if (newConfig != null) {
                // The configuration is copied before updateConfiguration replaces it. The finally
                // block puts it back even if collectLabels throws, so the Resources object is not
                // left in English.
                Configuration oldConfig = new Configuration(packageResources.getConfiguration());

                try {
                    packageResources.updateConfiguration(newConfig, metrics);

                    collectLabels(packageResources, activitiesToFind, foundLabels, true);
                } finally {
                    //noinspection deprecation
                    packageResources.updateConfiguration(oldConfig, metrics);
                }
            }
        }

        return foundLabels;
    }

    /**
     * Returns pairs: (ActivityInfo, associated Intent)
     */
    public static Map<ActivityInfo, Intent> getLauncherIntents(
            PackageManager packageManager,
            String packageName) {
        List<ResolveInfo> resolveInfoList = null;

        try {
            Intent intent = new Intent()
                    .setPackage(packageName)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER);

            resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        } catch (Throwable e) {
            SearchLibInternalCommon.logException(e);
        }

        // Null means the query itself threw; a package with no launcher activities gives an empty
        // map.
        if (resolveInfoList == null) {
            return null;
        }

        Map<ActivityInfo, Intent> result = new HashMap<>(resolveInfoList.size());

        for (ResolveInfo resolveInfo : resolveInfoList) {
            try {
                // The intent comes from getLaunchIntentForPackage for the activity's package, so
                // every activity of one package maps to that package's default launch intent.
                // Activities for which this is null or throws are left out.
                Intent launcherIntent = packageManager.getLaunchIntentForPackage(
                        resolveInfo.activityInfo.applicationInfo.packageName);

                if (launcherIntent == null) {
                    continue;
                }

                result.put(resolveInfo.activityInfo, launcherIntent);
            } catch (Throwable e) {
                SearchLibInternalCommon.logException(e);
            }
        }

        return result;
    }

    public static void setComponentEnabled(Context context,
                                           Class<?> componentClass,
                                           boolean enabled) {
        setComponentEnabled(context.getPackageManager(),
                new ComponentName(context, componentClass), enabled);
    }

    public static void setComponentEnabled(PackageManager packageManager,
                                           ComponentName componentName,
                                           boolean enabled) {
        int newState =
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        // Failures are logged and swallowed, so the caller cannot tell whether the state changed.
        // DONT_KILL_APP keeps the app from being stopped when the setting changes.
        try {
            packageManager.setComponentEnabledSetting(componentName, newState,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            SearchLibInternalCommon.logException(e);
        }
    }

    /**
     * Adds labels for one package's activities to foundLabels. The application label is read once,
     * from the first activity, which holds because getActivityLabels passes activities of a single
     * package. Each set gets the application label, then the activity label unless the two are
     * equal. An activity with both labels empty gets no entry from this pass. Example: a first
     * pass with app and activity "browser" gives {browser}; an English pass with app "web" and
     * activity "browser" then yields {browser, web}.
     */
    private static void collectLabels(Resources packageResources,
                                      Collection<ActivityInfo> activities,
                                      Map<ActivityInfo, Set<String>> foundLabels,
                                      boolean localized) {

        boolean firstIteration = true;
        String applicationLabel = null;
        boolean applicationLabelIsEmpty = false;

        for (ActivityInfo ai : activities) {
            if (firstIteration) {
                firstIteration = false;

                applicationLabel = getTrimmedLowerString(packageResources,
                        ai.applicationInfo.labelRes);

                applicationLabelIsEmpty = TextUtils.isEmpty(applicationLabel);
            }

            final String activityLabel = getTrimmedLowerString(packageResources, ai.labelRes);
            final boolean activityLabelIsEmpty = TextUtils.isEmpty(activityLabel);

            if (applicationLabelIsEmpty && activityLabelIsEmpty) {
                continue;
            }

            Set<String> labels = foundLabels.get(ai);

            if (labels == null) {
                labels = new LinkedHashSet<>(localized ? 2 : 4);
                foundLabels.put(ai, labels);
            }

            if (!applicationLabelIsEmpty) {
                labels.add(applicationLabel);
            }

            if (!activityLabelIsEmpty) {
                if (!TextUtils.equals(applicationLabel, activityLabel)) {
                    labels.add(activityLabel);
                }
            }
        }
    }

    public static boolean isComponentEnabled(Context context,
                                             Class<?> componentClass) {
        return isComponentEnabled(context.getPackageManager(),
                new ComponentName(context, componentClass));
    }

    public static boolean isComponentEnabled(PackageManager packageManager,
                                             ComponentName componentName) {
        // An explicit enabled or disabled setting decides directly. Any other value, such as the
        // default state, falls through to the receiver lookup below.
        int result = packageManager.getComponentEnabledSetting(componentName);

        if (result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        } else if (result == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return false;
        }

        // Otherwise check whether the component can be resolved as a receiver
        final Intent intent = new Intent().setComponent(componentName);
        // With no explicit setting, the component counts as enabled only if it resolves as a
        // broadcast receiver.
        final List<ResolveInfo> availableApps =
                packageManager.queryBroadcastReceivers(intent, 0);

        return availableApps != null && !availableApps.isEmpty();
    }

    /**
     * Matches by case-sensitive substring, and stored labels are lower-case, so search labels must
     * be lower-case to match. The outer loop runs over search labels, so an activity matching
     * several of them appears once per label. Example: searching [bro, web] over {browser, web}
     * lists that activity twice.
     */
    public static List<ActivityInfo> findActivitiesByLabel(
            Map<ActivityInfo, Set<String>> allActivitiesWithLabels,
            Collection<String> labels) {

        List<ActivityInfo> foundActivities = new ArrayList<>(allActivitiesWithLabels.size());

        for (String label : labels) {
            for (Map.Entry<ActivityInfo, Set<String>> entry : allActivitiesWithLabels.entrySet()) {
                final ActivityInfo ai = entry.getKey();

                for (String activityLabel : entry.getValue()) {
                    if (activityLabel.contains(label)) {
                        foundActivities.add(ai);
                        break;
                    }
                }
            }
        }

        return foundActivities;
    }

}
