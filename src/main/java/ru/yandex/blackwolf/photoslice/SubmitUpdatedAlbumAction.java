/*
 * Runs before an album is shared: when the edit renamed the album or changed its cover, it submits
 * through the parent action and shares once the album is ready; otherwise it shares right after
 * attaching and sends no request. Both paths share through the owning AlbumFragment and then
 * finish the action.
 */
package ru.yandex.blackwolf.photoslice;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory
public class SubmitUpdatedAlbumAction extends SubmitTemporaryUpdatedAlbumAction {

    public SubmitUpdatedAlbumAction(AlbumFragment fragment,
                                    AlbumEditResult edit,
                                    @Provided EventRegistrar eventRegistrar,
                                    @Provided RequestListener requestListener) {
        // The null callback makes the parent skip it, and onAlbumReady is overridden here in any
        // case.
        super(fragment, edit, null, eventRegistrar, requestListener);
    }

    /**
     * True when the album was renamed or got a new cover, the only case that needs a submit.
     */
    private boolean hasChangesToSubmit() {
        return album.isRenamed() || album.isCoverChanged();
    }


    private void shareAlbum() {
        ((AlbumFragment) requireFragment()).shareAlbum();
        finish();
    }

    @Override
    public void onAttached() {
        super.onAttached();

        if (!hasChangesToSubmit()) {
            shareAlbum();
        }
    }


    @Override
    protected void onAlbumReady(Slice slice) {
        runWhenStarted(this::shareAlbum);
    }

    @Override
    protected void startOperation() {
        if (hasChangesToSubmit()) {
            super.startOperation();
        }
    }
}
