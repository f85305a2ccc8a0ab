/*
 * Converts widget action intents into job descriptions and back, since jobs carry a
 * PersistableBundle rather than arbitrary intent extras. createJobAction maps the action to a job
 * id and copies only the extras that action needs, turning Bundle and ArrayList values into
 * persistable forms. createIntentForJob reverses this through the inverse table. Both tables are
 * filled once in the static block, and an action or id missing from them yields null.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.WidgetIntentHelper;
import ru.yandex.searchlib.widget.ext.WidgetJobIdRegistry;

@TargetApi(21)
public class WidgetStartJobActionHelper {
    /**
     * Maps each action to its job id from WidgetJobIdRegistry. If two actions shared an id,
     * createIntentForJob could give back only one of them.
     */
    private static final Map<String, Integer> actionToJobId = new ArrayMap<>(11);

    private static final SparseArray<String> jobIdToAction;

    static {
        actionToJobId.put("ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS", WidgetJobIdRegistry.APPWIDGET_UPDATE_OPTIONS);
        actionToJobId.put("ru.yandex.searchlib.widget.PREFS_CHANGED", WidgetJobIdRegistry.PREFS_CHANGED);
        actionToJobId.put("ru.yandex.searchlib.widget.LINES_CHANGED", WidgetJobIdRegistry.LINES_CHANGED);
        actionToJobId.put("ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS", WidgetJobIdRegistry.REQUEST_UPDATE_INFORMERS);
        actionToJobId.put("ru.yandex.searchlib.widget.APPWIDGET_UPDATE", WidgetJobIdRegistry.APPWIDGET_UPDATE);
        actionToJobId.put("ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE", WidgetJobIdRegistry.CANCEL_INFORMERS_UPDATE);
        actionToJobId.put("ru.yandex.searchlib.widget.LOCATION_PERMISSION_GRANTED", WidgetJobIdRegistry.LOCATION_PERMISSION_GRANTED);
        actionToJobId.put("ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED", WidgetJobIdRegistry.UPDATE_INFORMERS_STARTED);
        actionToJobId.put("ru.yandex.searchlib.widget.UPDATE_BATTERY", WidgetJobIdRegistry.UPDATE_BATTERY);
        actionToJobId.put("ru.yandex.searchlib.widget.UPDATE_INFORMERS", WidgetJobIdRegistry.UPDATE_INFORMERS);
        actionToJobId.put("ru.yandex.searchlib.widget.UPDATE_TIME", WidgetJobIdRegistry.UPDATE_TIME);
        actionToJobId.put("ru.yandex.searchlib.widget.UPDATE_SPECIFIC_INFORMERS", WidgetJobIdRegistry.UPDATE_SPECIFIC_INFORMERS);


        // Built by inverting actionToJobId after it is fully filled, so this must stay below the
        // puts.
        jobIdToAction = new SparseArray<>(actionToJobId.size());
        for (Map.Entry<String, Integer> entry : actionToJobId.entrySet()) {
            jobIdToAction.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Returns null for a missing or unmapped action. Keys not listed for an action are dropped.
     * Actions with no case below, such as UPDATE_BATTERY or UPDATE_TIME, get an empty extras
     * bundle.
     */
    public static WidgetStartJobAction createJobAction(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            Log.d("[SL:WidgetStartJobActionHelper]", "null action");
            return null;
        }

        Integer jobId = actionToJobId.get(action);
        if (jobId == null) {
            Log.d("[SL:WidgetStartJobActionHelper]", "Unknown action " + action);
            return null;
        }

        final PersistableBundle extras = new PersistableBundle();

        switch (action) {
            case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE":
                copyAppWidgetIds(intent, extras);
                break;
            case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS":
                copyIntentExtras(intent, extras);

                //Bundle to PersistableBundle
                if (intent.hasExtra("widgetOptions")) {
                    // Only the Integer entries of the options are kept: options holding an int
                    // width and a nested Bundle come back with just the width.
                    Bundle originalWidgetOptions = intent.getBundleExtra("widgetOptions");
                    PersistableBundle widgetOptions = new PersistableBundle(4);
                    copyIntegers(originalWidgetOptions, widgetOptions);
                    extras.putPersistableBundle("widgetOptions", widgetOptions);
                }
                break;
            case "ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED":
            case "ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS":
            case "ru.yandex.searchlib.widget.LINES_CHANGED":
                copyIntentExtras(intent, extras);
                break;
            case "ru.yandex.searchlib.widget.PREFS_CHANGED":
                copyIntentExtras(intent, extras);

                //ArrayList<String> to String[]
                if (intent.hasExtra("changedPrefs")) {
                    List<String> changedPrefsList = intent.getStringArrayListExtra("changedPrefs");
                    // PersistableBundle has no list type, so the list becomes a String[];
                    // createIntentForJob turns it back into an ArrayList.
                    extras.putStringArray("changedPrefs", changedPrefsList.toArray(new String[changedPrefsList.size()]));

                    // The line number is carried only when ELEMENTS is among the changed prefs;
                    // otherwise it is dropped even if present.
                    if (changedPrefsList.contains("ELEMENTS")) {
                        if (intent.hasExtra("elementsLineNumber")) {
                            extras.putInt("elementsLineNumber",
                                    intent.getIntExtra("elementsLineNumber", 0));
                        }
                    }
                }
                break;
            case "ru.yandex.searchlib.widget.UPDATE_SPECIFIC_INFORMERS":
                copyAppWidgetIds(intent, extras);

                if (intent.hasExtra("elementsToUpdate")) {
                    extras.putStringArray("elementsToUpdate", intent.getStringArrayExtra("elementsToUpdate"));
                }
                break;
        }

        return new WidgetStartJobAction() {
            @Override
            public final int getJobId() {
                // jobId is an Integer unboxed here; the check above guarantees it is not null.
                return jobId;
            }

            @Override
            public final PersistableBundle getExtras() {
                return extras;
            }
        };
    }

    /**
     * Reads the ids through WidgetIntentHelper only when the appWidgetIds key is present. An
     * intent without that key yields extras with no id array.
     */
    private static void copyAppWidgetIds(Intent originalIntent, PersistableBundle extras) {
        if (originalIntent.hasExtra("appWidgetIds")) {
            extras.putIntArray("appWidgetIds", WidgetIntentHelper.getWidgetIdsFromIntent(originalIntent));
        }
    }

    /**
     * Carries only the single appWidgetId; no other extra of the source intent is copied.
     */
    private static void copyIntentExtras(Intent originalIntent, PersistableBundle extras) {
        if (originalIntent.hasExtra("appWidgetId")) {
            extras.putInt("appWidgetId", WidgetIntentHelper.getWidgetId(originalIntent));
        }
    }

    /**
     * Rebuilds the intent from the job id and returns null for an unknown id. The branches mirror
     * createJobAction, so a new extra must be added on both sides or it is lost between scheduling
     * and running.
     */
    public static Intent createIntentForJob(int jobId, PersistableBundle extras) {
        String action = jobIdToAction.get(jobId);
        if (action == null) {
            Log.d("[SL:WidgetStartJobActionHelper]", "Unknown jobId " + jobId);
            return null;
        }

        final Intent intent = new Intent(action);

        if (jobId == WidgetJobIdRegistry.APPWIDGET_UPDATE_OPTIONS) {
            copyBundleToIntent(extras, intent);

            //PersistableBundle to Bundle
            PersistableBundle widgetOptions = extras.getPersistableBundle("widgetOptions");
            if (widgetOptions != null) {
                Bundle originalWidgetOptions = new Bundle(4);
                copyIntegers(widgetOptions, originalWidgetOptions);
                intent.putExtra("widgetOptions", originalWidgetOptions);
            }
        } else if (jobId == WidgetJobIdRegistry.PREFS_CHANGED) {
            copyBundleToIntent(extras, intent);

            //String[] to ArrayList<String>
            String[] changedPrefs = extras.getStringArray("changedPrefs");
            if (changedPrefs != null) {
                ArrayList<String> changedPrefsList = new ArrayList<>(Arrays.asList(changedPrefs));
                intent.putStringArrayListExtra("changedPrefs", changedPrefsList);

                if (changedPrefsList.contains("ELEMENTS")) {
                    if (extras.containsKey("elementsLineNumber")) {
                        intent.putExtra("elementsLineNumber", extras.getInt("elementsLineNumber"));
                    }
                }
            }
        } else if (jobId == WidgetJobIdRegistry.LINES_CHANGED) {
            copyBundleToIntent(extras, intent);
        } else if (jobId == WidgetJobIdRegistry.APPWIDGET_UPDATE) {
            // With no stored ids, getIntArray gives null, and the intent gets a null appWidgetIds
            // extra rather than none.
            intent.putExtra("appWidgetIds", extras.getIntArray("appWidgetIds"));
        } else if (jobId == WidgetJobIdRegistry.REQUEST_UPDATE_INFORMERS || jobId == WidgetJobIdRegistry.UPDATE_INFORMERS_STARTED) {
            copyBundleToIntent(extras, intent);
        } else if (jobId == WidgetJobIdRegistry.UPDATE_SPECIFIC_INFORMERS) {
            intent.putExtra("appWidgetIds", extras.getIntArray("appWidgetIds"));

            String[] elementsToUpdate = extras.getStringArray("elementsToUpdate");
            if (elementsToUpdate != null) {
                intent.putExtra("elementsToUpdate", elementsToUpdate);
            }

        }

        return intent;
    }


    /**
     * Copies only Integer values and skips every other type. It serves both directions because
     * BaseBundle is the common parent of Bundle and PersistableBundle.
     */
    private static void copyIntegers(BaseBundle origin, BaseBundle target) {
        for (String key : origin.keySet()) {
            Object value = origin.get(key);
            if (value instanceof Integer) {
                target.putInt(key, (Integer) value);
            }
        }
    }

    /**
     * Transfers only appWidgetId; a bundle without that key leaves the intent unchanged.
     */
    private static void copyBundleToIntent(PersistableBundle source, Intent dest) {
        if (source.containsKey("appWidgetId"))
            dest.putExtra("appWidgetId", source.getInt("appWidgetId"));
    }
}
