package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.yandex.blackwolf.model.AlbumSet;
import ru.yandex.blackwolf.model.BeautifulAlbumId;
import ru.yandex.blackwolf.model.CameraAlbumId;
import ru.yandex.blackwolf.model.VideosAlbumId;

@RunWith(RobolectricTestRunner.class)
public class DiskItemFactoryTest {

    private static DiskItemFactory.DiskItemImpl item(String albumType, String mediaType, Double beauty) {
        return new DiskItemFactory.DiskItemImpl("a.jpg", "a", "/disk/a.jpg", "res-1", 42L, 1000L, false,
                "etag", "image/jpeg", true, false, "http://u", 2000L, mediaType, "etag-local",
                FileItem.OfflineMark.MARKED, "mpfs-1", true, 7, albumType, new AlbumSet(), 3, 4, beauty, null);
    }

    @Test
    public void parcelKeepsEveryFieldUnderItsOwnGetter() {
        Parcel parcel = Parcel.obtain();
        item("camera", "image", 2.0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DiskItemInfo copy = (DiskItemInfo) DiskItemFactory.DiskItemImpl.CREATOR.createFromParcel(parcel);

        assertEquals("a.jpg", copy.getDisplayName());
        assertEquals("res-1", copy.getResourceId());
        assertEquals("mpfs-1", copy.getMpfsFileId());
        assertEquals("image/jpeg", copy.getMimeType());
        assertEquals("etag", copy.getETag());
        assertEquals("etag-local", copy.getETagLocal());
        assertEquals(1000L, copy.getLastModified());
        assertEquals(2000L, copy.getEtime());
        assertEquals(42L, copy.getSize());
        assertEquals(7, copy.getAspectRatio());
        assertEquals(FileItem.OfflineMark.MARKED, copy.getOfflineMark());
        assertEquals("/disk", copy.getParentPath());
        assertEquals(Integer.valueOf(4), copy.getHeight());
    }

    @Test
    public void albumSetFollowsAlbumTypeMediaTypeAndBeauty() {
        AlbumSet set = AlbumSetFactory.albumSetFor(item("camera", "video", 1.31));
        assertTrue(set.contains(CameraAlbumId.INSTANCE));
        assertTrue(set.contains(VideosAlbumId.INSTANCE));
        assertTrue(set.contains(BeautifulAlbumId.INSTANCE));

        AlbumSet plain = AlbumSetFactory.albumSetFor(item("other", "image", 1.3));
        assertFalse(plain.contains(CameraAlbumId.INSTANCE));
        assertFalse(plain.contains(BeautifulAlbumId.INSTANCE));
    }
}
