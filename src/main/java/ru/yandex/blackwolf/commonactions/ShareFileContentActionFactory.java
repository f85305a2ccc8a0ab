/*
 * Builds ShareFileContentAction objects for two cases: a fragment with file entries and media
 * items, or a bare activity. It serves both the media-items and the activity action interfaces.
 * Each interface method goes through a build method to a create method. Every create resolves the
 * analytics and URI providers again, so each action gets dependencies looked up at the moment it
 * is made.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ShareFileContentActionFactory implements MediaItemsActionFactory, ActionFactory {

    /**
     * Kept as providers so that lookup is deferred to the moment an action is created.
     */
    private final Provider<AnalyticsAgent> statsReporter;

    private final Provider<FileUriProvider> shareHelper;

    @Inject
    public ShareFileContentActionFactory(
            Provider<AnalyticsAgent> statsReporter,
            Provider<FileUriProvider> shareHelper) {
        this.statsReporter = statsReporter;
        this.shareHelper = shareHelper;
    }

    public ShareFileContentAction createFragmentAction(Fragment fragment,
            List<? extends FileItem> entries,
            List<MediaItem> mediaItems) {
        return new ShareFileContentAction(fragment, entries, mediaItems, statsReporter.get(), shareHelper.get());
    }

    /**
     * The activity variant carries no entries or media items; only the activity and the two
     * resolved helpers reach the action.
     */
    public ShareFileContentAction createActivityAction(FragmentActivity fragmentActivity) {
        return new ShareFileContentAction(fragmentActivity, statsReporter.get(), shareHelper.get());
    }

    public ShareFileContentAction buildFragmentAction(Fragment fragment,
            List<? extends FileItem> entries,
            List<MediaItem> mediaItems) {
        return createFragmentAction(fragment, entries, mediaItems);
    }

    public ShareFileContentAction buildActivityAction(FragmentActivity fragmentActivity) {
        return createActivityAction(fragmentActivity);
    }

    @Override
    public Completable createAction(Fragment fragment,
            List<? extends FileItem> entries,
            List<MediaItem> mediaItems) {
        return buildFragmentAction(fragment, entries, mediaItems);
    }

    @Override
    public Completable createAction(FragmentActivity fragmentActivity) {
        return buildActivityAction(fragmentActivity);
    }
}
