/*
 * Returns the size reported by a block's disk file item; the provider is queried only when the
 * block or its disk item is null.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import ru.yandex.blackwolf.DiskFileItem;

public class FeedBlockUtils {

    public static long resolveBlockLength(BlockItem blockItem, Provider<Long> square) {
        long text;

        if (blockItem != null) {
            DiskFileItem fileItem = blockItem.getDiskItem();
            text = fileItem != null ? fileItem.getSize() : square.get();
        } else {
            text = square.get();
        }

        return text;
    }

}
