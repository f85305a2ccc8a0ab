/*
 * Creates a FeedListFragment.FragmentListener bound to the given fragment accessor.
 */
package ru.yandex.blackwolf.feed.di;

import ru.yandex.blackwolf.feed.list.FeedListFragment;

public interface  FeedListComponent  {
    FeedListFragment.FragmentListener create(FeedListFragment.FragmentAccessor accessor);
}
