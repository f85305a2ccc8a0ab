/*
 * Menu option bound to R.id.done that submits an album edit. When invoked, it asks the
 * AlbumFragment for an AlbumEditResult, starts a SubmitUpdatedAlbumAction for it and reports
 * rename and cover-change events.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.MenuOptions;

public class PhotoFragment extends MenuOptions.OptionItem {
    /**
     * Both injected fields stay null until onAttached() runs; onInvoke relies on them being
     * set.
     */
    @Inject
    SubmitUpdatedAlbumActionFactory submitUpdatedAlbumActionFactory;
    @Inject
    AnalyticsAgent analytics;
    private final AlbumFragment albumFragment;

    public PhotoFragment(final AlbumFragment albumFragment) {
        super(new MenuOptions.MenuItemOption(R.id.done));
        this.albumFragment = albumFragment;
    }

    /**
     * The two checks are independent: an edit that both renames and changes the cover reports both
     * events, and one with neither flag reports nothing.
     */
    private void trackEdit(final AlbumEditResult editResult) {
        if (editResult.isRenamed()) {
            analytics.reportEvent("album_renamed");
        }
        if (editResult.isCoverChanged()) {
            analytics.reportEvent("album_cover_changed");
        }
    }

    @Override
    public void onInvoke() {
        // The edit result is built once and shared by the action and the analytics, so both see
        // the same flags.
        final AlbumEditResult editResult = albumFragment.buildEditResult();

        final SubmitUpdatedAlbumAction action = submitUpdatedAlbumActionFactory.createAction(albumFragment, editResult);
        // Analytics run after start(), so an exception thrown by the action skips tracking.
        action.start();

        // statistics
        trackEdit(editResult);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // super.onAttached() runs first, then the injector looked up for this option fills the two
        // @Inject fields.
        PhotosliceInjectorType.INSTANCE.getFromOption(this).inject(this);
    }
}
