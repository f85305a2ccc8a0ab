/*
 * Viewer fragment for DiskFileItem whose loader comes from an injected ContentBlockLoaderFactory.
 * Its page factory changes only the loading page, which becomes a feed loading page.
 * injectDependencies fills loaderFactory, which createLoader uses, so injection has to happen
 * before the loader is created. loadMore forwards to the current loader.
 */
package ru.yandex.blackwolf.viewer;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.feed.FeedComponentProvider;
import ru.yandex.blackwolf.feed.FeedLoadingViewerPage;
import ru.yandex.blackwolf.provider.ContentRequest;

/**
 * Viewer over the items of one feed content block; its loading page asks for more of the block.
 */
public class ContentBlockViewerFragment extends LegacyViewerFragment<DiskFileItem> {
    @Inject
    ContentBlockLoaderFactory loaderFactory;

    @Override
    protected void injectDependencies() {
        FeedComponentProvider.INSTANCE.getFromFragment(this).inject(this);
    }

    @Override
    protected ViewerLoader<DiskFileItem> createLoader(ContentRequest request, ContentRequest find, String basePath) {
        return loaderFactory.create(request, find);
    }

    @Override
    protected ViewerPageFactory createPageFactory() {
        return new ViewerPageFactory<DiskFileItem>() {
            @Override
            protected ViewerPage createLoadingPage() {
                return new FeedLoadingViewerPage<>();
            }
        };
    }

    public void loadMore() {
        // The type argument makes getLoader return a ContentBlockLoader, so loadMore can be called
        // on it.
        this.<ContentBlockLoader>getLoader().loadMore();
    }
}
