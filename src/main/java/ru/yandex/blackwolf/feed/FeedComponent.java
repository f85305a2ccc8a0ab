/*
 * Declares the injection surface for the feed: two methods build nested components from module
 * instances, and each inject overload fills the injected members of one action, fragment,
 * activity, option, partition or snackbar type.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.commonactions.DeleteFeedBlockAction;
import ru.yandex.blackwolf.commonactions.ExpandBlockAction;
import ru.yandex.blackwolf.ui.FeedBlockDeleteSnackbar;
import ru.yandex.blackwolf.viewer.ContentBlockViewerFragment;

public interface FeedComponent {

    /**
     * Both factory methods take a module instance, so the caller supplies the bindings at creation
     * time.
     */
    ContentBlockFragment.FragmentListener createFragmentListener(ContentBlockFragment.FragmentModule module);

    FeedFragment.FeedComponent createFeedComponent(FeedFragment.FeedModule module);

    void inject(DeleteFeedBlockAction action);

    void inject(ExpandBlockAction action);

    void inject(FeedBlockActivity activity);

    void inject(FeedCoverBlockOptionsDialogFragment fragment);

    void inject(FeedPartition partition);

    void inject(OpenUrlInWebAction action);

    void inject(BlockActionOption option);

    void inject(ContentBlockOption option);

    void inject(FeedBlockDeleteSnackbar snackbar);

    void inject(ContentBlockViewerFragment fragment);

}
