package ru.yandex.blackwolf.feed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class FeedModule {

    /**
     * Always contributes an empty set, so consumers see no command factories from this module.
     */
    public final Set<SubmitUpdatedAlbumCommandFactory> provideBlockSet() {
        return SetsKt.emptySet();
    }

}
