/*
 * Carries the Intent that StatsCollector.execute resolves and reports to
 * ExternalViewerReportStore.
 */
package ru.yandex.blackwolf.stats;

import android.content.Intent;

import ru.yandex.blackwolf.service.CommandRequest;

public class SaveLastExternalViewerActionCommandRequest extends CommandRequest {

    private final Intent intent;

    public SaveLastExternalViewerActionCommandRequest(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
