package ru.yandex.blackwolf.feed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class FeedModule {

    /**
     * Always contributes an empty set, so the feed shows no plugin screens from this module.
     */
    public final Set<FeedScreenProvider> provideBlockSet() {
        return SetsKt.emptySet();
    }

}
