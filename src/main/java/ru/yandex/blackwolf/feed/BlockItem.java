/*
 * Immutable value for one item of a feed block; the Immutables processor generates its
 * implementation, whose builder setters are named set*, such as setDiskItem.
 */
package ru.yandex.blackwolf.feed;

import org.immutables.value.Value;

import ru.yandex.blackwolf.DiskFileItem;

@Value.Immutable
@Value.Style(init = "set*")
public interface BlockItem {
    BlockItemId getItemId();

    long getBlockId();

    int getServerOrder();

    int getFirstFractionOrder();

    int getGridType();

    int getFraction();

    String getName();

    String getParent();

    DiskFileItem getDiskItem();

    String getMpfsFileId();
}
