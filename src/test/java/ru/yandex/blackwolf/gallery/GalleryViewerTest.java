package ru.yandex.blackwolf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.ui.navigation.ViewerData;
import ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity2;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerPresenter;
import ru.yandex.blackwolf.model.PhotosliceAlbumId;
import ru.yandex.blackwolf.viewer.data.ViewablePagedList;

/** The gallery viewer job: a photo picked in the Gallery list opens in the media viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class GalleryViewerTest {

    @Test
    public void pickedPhotoOpensInTheMediaViewer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MediaItem second = GalleryPhotosTest.syncAndListPhotos().get(1);

        ViewerActivity2 viewer = Robolectric.buildActivity(ViewerActivity2.class,
                ViewerActivity2.Companion.createIntent(app, new ViewerData(PhotosliceAlbumId.INSTANCE, 1, second))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = viewer.getSupportFragmentManager().findFragmentByTag("viewerFragment");
        assertTrue(page instanceof InternalMediaViewerFragment);
        // The viewer pages through the whole list, opened at the picked photo.
        InternalMediaViewerPresenter presenter = ((InternalMediaViewerFragment) page).getPresenter();
        for (int i = 0; i < 250 && presenter.getViewerItems().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewablePagedList<MediaItem> shown = presenter.getViewerItems().getValue();
        assertEquals(2, shown.getItems().size());
        assertEquals(Long.valueOf(11), shown.getItems().get(shown.getPosition()).getMediaStoreId());
    }
}
