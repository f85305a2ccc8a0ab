/*
 * Exposes one shared empty list of ad block ids; getItems always returns that same instance.
 */
package ru.yandex.blackwolf.ads;

import java.util.List;

public final class AdBlockItems {
    private static final List<AdBlockId> items = kotlin.collections.CollectionsKt.emptyList();

    public static final List<AdBlockId> getItems() {
        return items;
    }
}
