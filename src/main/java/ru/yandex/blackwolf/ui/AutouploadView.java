/*
 * Upload status panel that picks its status text from the disk-full flag, the upload count and
 * connectivity, and shows a settings link beside it. showUpload first runs the base rendering and
 * then sets the link's visibility from shouldShowStatus. A click on the link goes to the shared
 * presenter, but only when a presenter is set.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.uploadsession.ItemListChange;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadState;

public class AutouploadView extends UploadView {

    @BindView(R.id.goto_settings) View gotoSettings;

    public AutouploadView(Context context) {
        super(context);
    }

    /**
     * Per-item message: the base class turns the item's error reason into text.
     */
    private String getStatusMessage(UploadItem uploadItem, Resources resources) {
        return getErrorMessage(uploadItem.getErrorReason(), resources);
    }

    @Override
    protected String getStatusMessage(
            boolean showDiskFullMessage,
            int totalUploadCount,
            boolean wifiConnected,
            boolean hasConnection,
            boolean localUpload,
            boolean hidden,
            UploadItem uploadItem
    ) {
        Resources resources = getResources();
        // Disk full outranks every other state, whatever the count or the connection.
        if (showDiskFullMessage) {
            return resources.getString(R.string.disk_autoupload_disk_full);
        }
        // A count of 1 depends on wifi and a count of 2 on any connection. For example, count 2
        // with no connection gives the waiting-for-connection text, and count 2 connected but with
        // a null item gives null. Any other count gives null.
        if (totalUploadCount == 1) {
            return wifiConnected
                   ? (uploadItem != null ? getStatusMessage(uploadItem, resources) : null)
                   : resources.getString(R.string.disk_autoupload_waiting_for_wifi_connection);
        } else if (totalUploadCount == 2) {
            return hasConnection
                   ? (uploadItem != null ? getStatusMessage(uploadItem, resources) : null)
                   : resources.getString(R.string.disk_autoupload_waiting_for_connection);
        }
        return null;
    }

    @Override
    public void showUpload(UploadState uploadState) {
        super.showUpload(uploadState);
        // With total 1, isLocal false and isHidden true the link is VISIBLE; every other
        // combination hides it with GONE.
        gotoSettings.setVisibility(shouldShowStatus(
                uploadState.getTotal(),
                uploadState.isLocal(),
                uploadState.isHidden()
        ) ? VISIBLE : GONE);
    }

    @Override
    protected int getInfoText() {
        return R.string.upload_photo;
    }

    @Override
    protected boolean shouldShowStatus(int totalUploadCount, boolean wifiConnected, boolean hasConnection) {
        // True only for a count of exactly one with wifi unset and connection set.
        return totalUploadCount == 1 && !wifiConnected && hasConnection;
    }

    @Override
    protected ItemListChange getItemState(UploadState uploadState) {
        // Autoupload takes the item-change data from the state's secondary data.
        return uploadState.getSecondaryData();
    }

    @OnClick(R.id.goto_settings)
    void passClickToPresenter(View view) {
        // When no presenter is set the click is dropped.
        if (presenter != null) {
            presenter.onViewClicked(view);
        }
    }
}
