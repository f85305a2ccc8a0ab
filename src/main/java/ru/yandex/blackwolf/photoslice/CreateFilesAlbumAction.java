/*
 * Creates an album from the given files. startOperation lets the base class subscribe and show
 * progress, then sends a CreateAlbumCommandRequest. On success the album opens as an AlbumFragment
 * in the stack container when the host is a StackedActivity, otherwise as an AlbumActivity. Either
 * route ends with finishAction(true). Failure handling comes from BaseAlbumAction.
 */
package ru.yandex.blackwolf.photoslice;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.List;

import org.parceler.Parcels;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.StackedActivity;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.actions.FileItemsActionFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.AlbumActivity;

@AutoFactory(implementing=FileItemsActionFactory.class)
public class CreateFilesAlbumAction extends BaseAlbumAction {

    private final List<? extends FileItem> files;

    public CreateFilesAlbumAction(
            Fragment attachedFragment,
            List<? extends FileItem> files,
            @Provided EventRegistrar eventBus,
            @Provided RequestListener commandExecutor)
    {
        super(attachedFragment, eventBus, commandExecutor);
        this.files = files;
    }

    private void showFragment(Fragment fragment) {
        ((StackedActivity) getActivity())
                .getStackContainer()
                .showFragment(fragment);
        finishAction(true);
    }

    private void showAlbumFragment(Slice albumInfo) {
        Bundle bundle = new Bundle();
        // Uses the same "album" key that AlbumFragment reads its Slice from.
        bundle.putParcelable("album", Parcels.wrap(albumInfo));
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        showFragment(albumFragment);
    }

    private void openAlbumActivity(Slice albumInfo) {
        startActivity(AlbumActivity.AlbumIntentFactory.createIntent(getAppContext(), albumInfo));
        finishAction(true);
    }

    private void openAlbum(Slice albumInfo) {
        // requireActivity throws when the action has no activity.
        if (requireActivity() instanceof StackedActivity) {
            showAlbumFragment(albumInfo);
        } else {
            openAlbumActivity(albumInfo);
        }
    }

    @Override
    protected int getProgressMessageRes() {
        return R.string.photos_album_creating;
    }

    @Override
    protected int getFailureToastRes() {
        return R.string.photos_album_creating_failed_toast;
    }

    @Override
    protected int getFailureTitleRes() {
        return R.string.photos_album_creating_failed_title;
    }

    @Override
    protected int getFailureMessageRes() {
        return R.string.photos_album_creating_failed_msg;
    }

    @Override
    protected void onAlbumReady(Slice album) {
        // Opening is deferred through runWhenStarted, not done directly in the event handler.
        runWhenStarted(() -> openAlbum(album));
    }

    @Override
    protected void startOperation() {
        super.startOperation();
        // Sent only after super has registered on the bus, so the result event is not missed.
        commandExecutor.onRequest(new CreateAlbumCommandRequest(files));
    }

}
