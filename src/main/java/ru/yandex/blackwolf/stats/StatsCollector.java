/*
 * Records where an external-open Intent would go, as a Command run with a
 * SaveLastExternalViewerActionCommandRequest. execute asks the PackageManager to resolve the
 * intent and passes the result to ExternalViewerReportStore, which keeps only the latest report.
 */
package ru.yandex.blackwolf.stats;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.common.collect.Collections2;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;

public class StatsCollector implements Command<SaveLastExternalViewerActionCommandRequest> {

    private final PackageManager packageManager;
    private final ExternalViewerReportStore store;

    @Inject
    public StatsCollector(PackageManager packageManager, ExternalViewerReportStore store) {
        this.packageManager = packageManager;
        this.store = store;
    }

    private String getActivityName(ResolveInfo info) {
        // A null ResolveInfo gives Unknown. A non-null one must have activityInfo set.
        if (info == null) {
            return "Unknown";
        }
        return info.activityInfo.name;
    }

    @Override
    public void execute(SaveLastExternalViewerActionCommandRequest command) {
        ComponentName component = command.getIntent().resolveActivity(packageManager);

        // When nothing resolves, or the match belongs to the package named android, every activity
        // that can handle the intent is listed instead.
        if (component == null || "android".equals(component.getPackageName())) {
            List<ResolveInfo> possibleActivities = packageManager.queryIntentActivities(command.getIntent(), 0);
            // Collections2.transform returns a lazy view, so names are computed while the store
            // iterates.
            store.logResolvedActivities(Collections2.transform(possibleActivities, this::getActivityName));
        } else {
            // toShortString gives the {package/class} form.
            store.logLastAction(component.toShortString());
        }
    }
}
