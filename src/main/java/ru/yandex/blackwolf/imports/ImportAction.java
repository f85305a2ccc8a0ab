/*
 * Upload action used for imports. It passes the injected services, the source URIs and the
 * destination directory to DiskUploadAction unchanged, and only adds that the hosting activity is
 * finished when uploading ends. ImportActionFactory builds it: the factory supplies the @Provided
 * arguments and takes the activity, URIs and destination from its caller.
 */
package ru.yandex.blackwolf.imports;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.ui.fab.DiskUploadAction;

/** Create via {@link ImportActionFactory}. */
@AutoFactory
public class ImportAction extends DiskUploadAction {
    @Inject
    public ImportAction(FragmentActivity activity, @Provided UserSettings settings, @Provided DiskDatabase cloud,
        @Provided EventSink eventBus, @Provided EventRegistrar progress, @Provided RequestListener commandBus,
        List<Uri> sourceFileNames, DirInfo destinationDir)
    {
        super(activity, settings, cloud, eventBus, progress, commandBus, sourceFileNames, destinationDir);
    }

    @Override
    public void onUploadFinished(boolean allSucceeded) {
        // The activity is finished before the parent's own completion handling runs.
        finishActivity();
        super.onUploadFinished(allSucceeded);
    }

    private void finishActivity() {
        final FragmentActivity activity = getActivity();
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImportAction", "finishActivity: " + activity);
        }

        // The null check lets this run safely to completion when no activity is available.
        if (activity != null) {
            activity.finish();
        }
    }
}
