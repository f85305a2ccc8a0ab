/*
 * Holds the latest UploadState and pushes it to each registered UploadActionView. Visibility is
 * derived from the state: views are shown only when the state's primary data is not empty. Views
 * get the current state when added and every later state through setUpload. A tap on an upload
 * preview opens the local file in an outside viewer.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.ImmutablePhotoMetadata;
import ru.yandex.blackwolf.mvp.Presenter2;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadState;
import ru.yandex.blackwolf.uploadsession.ItemListChange;

/**
 * Keeps the last upload state and pushes it to every added view, showing the views only while
 * there is something to show.
 */
public class UploadActionPresenter implements Presenter2<UploadActionView> {
    private final Context context;
    private final List<UploadActionView> views = new ArrayList<>();
    /**
     * Null until the first setUpload, and getCurrentUpload returns null until then.
     */
    private UploadState upload;

    public UploadActionPresenter(Context context) {
        this.context = context;
    }

    public void addView(UploadActionView view) {
        views.add(view);
        view.setPresenter(this);
        // Before any state exists there is nothing to push, so the new view keeps whatever content
        // and visibility it already had.
        if (upload != null) {
            view.showUpload(upload);
            // setVisibility covers the whole list, so every registered view is set again, not just
            // the new one.
            setVisibility(views, upload);
        }
    }

    public void removeView(UploadActionView view) {
        // The removed view keeps its presenter reference; it just gets no further pushes.
        views.remove(view);
    }

    public void setUpload(UploadState state) {
        upload = state;
        for (UploadActionView view : views) {
            view.showUpload(state);
        }
        // Visibility is set after all views have the new content, so a view that becomes visible
        // already shows the new state.
        setVisibility(views, state);
    }

    public UploadItem getCurrentUpload() {
        return upload != null ? getUploadStatus(upload).getCurrentItem() : null;
    }

    protected void setVisibility(List<UploadActionView> views, UploadState uploadState) {
        setViewsVisible(views, isVisibleFor(uploadState));
    }

    protected void setViewsVisible(List<UploadActionView> views, boolean visible) {
        for (UploadActionView view : views) {
            view.setVisible(visible);
        }
    }

    protected boolean isVisibleFor(UploadState uploadState) {
        // Example: a state whose primary data is empty hides every view; one holding any item
        // shows them all.
        return !getUploadStatus(uploadState).isEmpty();
    }

    /**
     * A protected hook: subclasses can read a different part of the state, which changes both
     * visibility and getCurrentUpload.
     */
    protected ItemListChange getUploadStatus(UploadState uploadState) {
        return uploadState.getPrimaryData();
    }

    /**
     * Clicks do nothing here; subclasses can override this.
     */
    public void onViewClicked(View v) {
    }

    /**
     * Opens the local file of a tapped upload preview.
     */
    public void onUploadItemAction(ImmutablePhotoMetadata item) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(item.getPath())), item.getMediaType() + "/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can view that type, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        context.startActivity(intent);
    }
}
