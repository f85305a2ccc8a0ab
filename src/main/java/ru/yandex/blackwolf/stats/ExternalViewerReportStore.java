/*
 * Keeps one readable report about external open actions in SharedPreferences under the key
 * EXTERNAL_VIEWER_ACTION_REPORT. Each log call replaces the stored text, so only the latest report
 * remains. getReport returns a fixed notice until something has been saved.
 */
package ru.yandex.blackwolf.stats;

import android.content.SharedPreferences;

import java.util.Collection;

import javax.inject.Inject;

public class ExternalViewerReportStore {

    private final SharedPreferences prefs;

    @Inject
    public ExternalViewerReportStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private void saveReport(String report) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString("EXTERNAL_VIEWER_ACTION_REPORT", report).apply();
    }

    public String getReport() {
        return prefs.getString("EXTERNAL_VIEWER_ACTION_REPORT", "No external open actions was logged");
    }

    public void logLastAction(String lastAction) {
        saveReport("Last external open action resolved to " + lastAction);
    }

    public void logResolvedActivities(Collection<String> activityNames) {
        // For names [A, B] the text is the header, then A and B each on its own line, then a
        // closing brace.
        StringBuilder logMessage = new StringBuilder("Resolved possible external open action activities { \n");
        for (String name : activityNames) {
            logMessage.append(name).append("\n");
        }
        saveReport(logMessage.append("}").toString());
    }
}
