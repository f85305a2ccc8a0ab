package ru.yandex.blackwolf.commonactions;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.audio.StartPlaybackInDirCommandRequest;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.video.VideoPlayerActivity;
import ru.yandex.blackwolf.viewer.LegacyViewerActivity;
import ru.yandex.util.FilePath;

/**
 * Opens a file of a list. Images and videos go to the single viewer (through the router, when its
 * toggle is on for the list the file comes from) or to the legacy viewer with the list requests;
 * a video without a list request (the play button of a viewer page) goes to the video player;
 * a song plays in the app's player with the other songs of its folder, in the list's order (a
 * search result alone); any other file is downloaded and opened by DownloadAndOpenFileAction.
 */
public class OpenFileAction extends BaseAction {
    private final AnalyticsAgent analyticsAgent;
    private final SortManager sortManager;
    private final RequestListener requestListener;
    private final FileActionListener viewerRouter;
    private final SingleViewerToggles singleViewerToggles;
    private final FileItem file;
    private final DirInfo dirInfo;
    private final ContentRequest contentRequest;
    private final ContentRequest findPositionRequest;
    /** The search filter of the list, passed on to the single viewer as its request id. */
    private final String filter;
    private OpenFileActionSource source;
    private String analyticsEvent;

    public OpenFileAction(AnalyticsAgent analyticsAgent, SortManager sortManager, RequestListener requestListener,
            NetworkState networkState, FileActionListener viewerRouter, SingleViewerToggles singleViewerToggles,
            SmartRatePresenter smartRatePresenter, Fragment fragment, FileItem file, DirInfo dirInfo,
            ContentRequest contentRequest, ContentRequest findPositionRequest, String filter) {
        this(analyticsAgent, sortManager, requestListener, networkState, viewerRouter, singleViewerToggles,
                smartRatePresenter, fragment, file, dirInfo, contentRequest, findPositionRequest, filter,
                OpenFileActionSource.DefaultSource.INSTANCE);
    }

    public OpenFileAction(AnalyticsAgent analyticsAgent, SortManager sortManager, RequestListener requestListener,
            NetworkState networkState, FileActionListener viewerRouter, SingleViewerToggles singleViewerToggles,
            SmartRatePresenter smartRatePresenter, Fragment fragment, FileItem file, DirInfo dirInfo,
            ContentRequest contentRequest, ContentRequest findPositionRequest, String filter,
            OpenFileActionSource source) {
        super(fragment);
        this.analyticsAgent = analyticsAgent;
        this.sortManager = sortManager;
        this.requestListener = requestListener;
        this.viewerRouter = viewerRouter;
        this.singleViewerToggles = singleViewerToggles;
        this.file = file;
        this.dirInfo = dirInfo;
        this.contentRequest = contentRequest;
        this.findPositionRequest = findPositionRequest;
        this.filter = filter;
        this.source = source;
    }

    public void setSource(OpenFileActionSource source) {
        this.source = source;
    }

    public void setAnalyticsEvent(String analyticsEvent) {
        this.analyticsEvent = analyticsEvent;
    }

    private boolean isOffline() {
        return source instanceof OpenFileActionSource.OfflineSource
                || source instanceof OpenFileActionSource.DirectorySource;
    }

    /**
     * Returns false when the single viewer is off for the list the file comes from.
     */
    private boolean openInSingleViewer() {
        if (source instanceof OpenFileActionSource.SectionSource) {
            if (!singleViewerToggles.getFeed()) {
                return false;
            }
            viewerRouter.onFileAccepted(((OpenFileActionSource.SectionSource) source).getBlockId(), file);
            return true;
        }
        if (!singleViewerToggles.getFiles()) {
            return false;
        }
        if (source instanceof OpenFileActionSource.Search) {
            viewerRouter.onFileRejected(file);
        } else if (isOffline()) {
            viewerRouter.onFileMoved(file, filter);
        } else {
            viewerRouter.onFileRenamed(file, filter);
        }
        return true;
    }

    private void openInLegacyViewer(Fragment fragment) {
        Intent intent = new Intent(getAppContext(), LegacyViewerActivity.class)
                .putExtra("common_request", contentRequest)
                .putExtra("find_file_position_request", findPositionRequest)
                .putExtra("dirInfo", dirInfo)
                .putExtra("parent_path", file.getParentPath())
                .putExtra("in_offline_section", isOffline());
        LegacyViewerActivity.startViewer(fragment, intent);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (analyticsEvent != null) {
            analyticsAgent.sendEvent(analyticsEvent);
        }
        Fragment fragment = requireFragment();
        String mediaType = file.getMediaType();
        if (MediaTypes.isAudio(mediaType)) {
            requestListener.onRequest(new StartPlaybackInDirCommandRequest(file.getPath(), new FilePath(file.getPath()).getName(),
                    sortManager.getCurrentOrder().getDbSort(), source instanceof OpenFileActionSource.Search, false));
        } else if (!MediaTypes.isImageOrVideo(mediaType)) {
            new DownloadAndOpenFileAction(fragment, file).start();
        } else if (contentRequest == null) {
            if (MediaTypes.isVideo(mediaType)) {
                VideoPlayerActivity.start(fragment, new Uri.Builder().path(file.getPath()).build(), "files", dirInfo);
            }
        } else if (!openInSingleViewer()) {
            openInLegacyViewer(fragment);
        }
        finish();
    }
}
