/*
 * Uploads the images picked in the gallery into dirInfo through the URI upload path, after
 * reporting the step for analytics, then finishes.
 */
package ru.yandex.blackwolf.ui.fab;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.media.TakeGalleryImageAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/** Uploads the images picked in the gallery into dirInfo. */
public class DiskTakeGalleryImageAction extends TakeGalleryImageAction {
    @Inject public DiskUploadActionFactory uploadActionFactory;
    @Inject public AnalyticsAgent analyticsAgent;

    private final DirInfo dirInfo;

    public DiskTakeGalleryImageAction(Fragment fragment, DirInfo dirInfo) {
        super(fragment);
        this.dirInfo = dirInfo;
        // Injection in the constructor makes both fields ready before handleResult can run.
        FabActionsHolder.instance.getFromAction(this).onTakeGalleryImage(this);
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        FabStats.reportAction(analyticsAgent, this, "upload");
        // Handles both one picked image and a multiple selection; with no data the list is empty.
        uploadActionFactory.createWithUris(requireActivity(), DiskUploadAction.getResultUris(data), dirInfo).start();
        finish();
    }
}
