/*
 * Feed screen contract: attach to a fragment, refresh, and expose the adapter and item count.
 */
package ru.yandex.blackwolf.feed;

import androidx.fragment.app.Fragment;

public interface FeedScreen {

    void attachTo(Fragment fragment);

    void refresh();

    FeedPosition getAdapter();

    int getItemCount();

}
