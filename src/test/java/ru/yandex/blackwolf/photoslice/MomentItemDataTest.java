package ru.yandex.blackwolf.photoslice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.Test;

import ru.yandex.blackwolf.DiskItemInfo;

/** A photo slice item the server describes without size, beauty or album type keeps the moment's values. */
public class MomentItemDataTest {

    @Test
    public void itemWithoutSizeOrBeautyTakesTheMomentsValues() {
        // the server's answer for the item: a path and nothing else
        DiskItemInfo bare = (DiskItemInfo) Proxy.newProxyInstance(DiskItemInfo.class.getClassLoader(),
                new Class<?>[]{DiskItemInfo.class}, (proxy, method, args) -> method.getName().equals("getPath") ? "/disk/a.jpg" : null);
        DiskItemInfo item = new MomentItemData("m1", "/disk/a.jpg", 1L, 0.75, 640, 480).withFallbacks(bare);

        assertEquals(Double.valueOf(0.75), item.getBeauty());
        assertEquals(Integer.valueOf(640), item.getWidth());
        assertEquals(Integer.valueOf(480), item.getHeight());
        assertNull(item.getPhotosliceAlbumType());
        assertNull(item.getMpfsFileId());
    }
}
