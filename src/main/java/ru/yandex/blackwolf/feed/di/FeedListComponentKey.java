/*
 * A single shared key that passes FeedListComponent.class to ComponentProvider; the private
 * constructor keeps INSTANCE the only one.
 */
package ru.yandex.blackwolf.feed.di;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class FeedListComponentKey extends ComponentProvider<FeedListComponent> {
    public static final FeedListComponentKey INSTANCE = new FeedListComponentKey();

    private FeedListComponentKey() {
        super(FeedListComponent.class);
    }
}
