/*
 * Upload action presenter that opens the settings screen on click and takes its list change from
 * the upload state's secondary data.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.uploadsession.ItemListChange;
import ru.yandex.blackwolf.SettingsActivity;
import ru.yandex.blackwolf.upload.UploadState;

public class SettingsItemsAdapter extends UploadActionPresenter {
    @Inject
    public SettingsItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onViewClicked(View v) {
        SettingsActivity.start(v.getContext());
    }

    @Override
    protected void setVisibility(List<UploadActionView> views, UploadState secondaryUploadState) {
        // Visibility follows the state passed in, checked through this class's own isVisibleFor.
        setViewsVisible(views, isVisibleFor(secondaryUploadState));
    }

    @Override
    protected boolean isVisibleFor(UploadState uploadState) {
        // A state with a total of zero hides the views whatever the base check says.
        return uploadState.getTotal() != 0 && super.isVisibleFor(uploadState);
    }

    @Override
    protected ItemListChange getUploadStatus(UploadState uploadState) {
        return uploadState.getSecondaryData();
    }
}
