/*
 * Takes a photo with a generated name in the import storage's target location for dirInfo. Once
 * the capture returns, the file at getFilename is uploaded into dirInfo as a single file URI. If
 * the generated path's parent is not an existing directory, the capture is refused by throwing the
 * base action's exception.
 */
package ru.yandex.blackwolf.ui.fab;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.media.CaptureImageAction;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.util.FilePath;

/** Takes a photo into the import folder and uploads it into dirInfo. */
public class DiskCaptureImageAction extends CaptureImageAction {
    @Inject public DiskUploadActionFactory uploadActionFactory;
    @Inject public AnalyticsAgent analyticsAgent;
    /**
     * Chooses where the captured photo is written before it is uploaded.
     */
    @Inject public ImportStorage importStorage;

    private final DirInfo dirInfo;

    public DiskCaptureImageAction(Fragment fragment, DirInfo dirInfo) {
        super(fragment);
        this.dirInfo = dirInfo;
        FabActionsHolder.instance.getFromAction(this).onCaptureImage(this);
    }

    @NonNull
    @Override
    protected String attachInformer() throws TemporaryImageNameGenerationFailedException {
        // The name is IMG_ followed by year, month and day, an underscore, then hours, minutes and
        // seconds, plus .jpg. Locale.US keeps the digits ASCII whatever the device language.
        final String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        // No names are passed as taken, so the storage derives the path from the generated name
        // and the destination folder alone.
        final String path = importStorage.createTargetPath(name, new FilePath(dirInfo.getPath()), Collections.emptyList());
        // A missing parent directory means the file cannot be written there, so the name
        // generation is reported as failed instead of returning the path.
        if (!new File(path).getParentFile().isDirectory()) {
            throw new TemporaryImageNameGenerationFailedException();
        }
        return path;
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        FabStats.reportAction(analyticsAgent, this, "upload");
        uploadActionFactory.createWithUris(requireActivity(),
            Collections.singletonList(Uri.fromFile(new File(getFilename()))), dirInfo).start();
        finish();
    }
}
