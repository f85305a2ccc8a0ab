/*
 * Submits an edited album as a background command and passes the resulting slice to an optional
 * callback before finishing. It supplies the progress and failure strings to BaseAlbumAction,
 * extends startOperation to send a SubmitUpdatedAlbumRequest built from the edit's slice, and
 * finishes in onAlbumReady. AutoFactory provides a factory taking fragment, album and callback,
 * with the event registrar and request listener injected.
 */
package ru.yandex.blackwolf.photoslice;

import androidx.fragment.app.Fragment;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory
public class SubmitTemporaryUpdatedAlbumAction extends BaseAlbumAction {

    /**
     * May be null, as SubmitUpdatedAlbumAction passes; onAlbumReady checks before calling it.
     */
    private final SuccessCallback successListener;

    protected final AlbumEditResult album;

    public SubmitTemporaryUpdatedAlbumAction(Fragment fragment,
                                             AlbumEditResult album,
                                             SuccessCallback successListener,
                                             @Provided EventRegistrar eventRegistrar,
                                             @Provided RequestListener requestListener) {
        super(fragment, eventRegistrar, requestListener);

        this.album = album;
        this.successListener = successListener;
    }

    @Override
    protected int getProgressMessageRes() {
        return R.string.photos_album_editing;
    }

    @Override
    protected int getFailureToastRes() {
        return R.string.photos_album_editing_failed_toast;
    }

    @Override
    protected int getFailureTitleRes() {
        return R.string.photos_album_editing_failed_title;
    }

    @Override
    protected int getFailureMessageRes() {
        return R.string.photos_album_editing_failed_msg;
    }

    /**
     * The callback runs before finish, so it sees the ready slice while the action is still live.
     */
    @Override
    protected void onAlbumReady(Slice slice) {
        if (successListener != null) {
            successListener.onSuccess(slice);
        }
        finish();
    }

    @Override
    protected void startOperation() {
        // Base startup runs before the request is queued, so a subclass that skips this method
        // skips the request as well.
        super.startOperation();
        commandExecutor.onRequest(new SubmitUpdatedAlbumRequest(album.getSlice()));
    }

    @Override
    public void on(Events.EnabledState event) {
        super.on(event);
    }

    interface SuccessCallback {
        void onSuccess(Slice slice);
    }
}
