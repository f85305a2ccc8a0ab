/*
 * Dagger factory that builds a ViewerRouterAdapter from six providers: viewer toggles, a
 * MainRouter, two GalleryNavigators, an ActivityRouter and a PartitionRouter. create only stores
 * the providers; each get or createRouter call resolves all six and passes the values to the
 * adapter constructor through newInstance.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;

public final class MainRouterFactory implements Factory {
    private final Provider<SingleViewerToggles> coreProvider;
    private final Provider<MainRouter> navStateProvider;
    /**
     * The fragment and dialog providers share the GalleryNavigator type, so only their position
     * separates them; swapping provider3 and provider4 at a call site would still compile but hand
     * the adapter the navigators in the other order.
     */
    private final Provider<GalleryNavigator> fragmentProvider;
    private final Provider<GalleryNavigator> dialogProvider;
    private final Provider<ActivityRouter> cacheProvider;
    private final Provider<PartitionRouter> stateProvider;

    public MainRouterFactory(Provider<SingleViewerToggles> provider, Provider<MainRouter> provider2, Provider<GalleryNavigator> provider3, Provider<GalleryNavigator> provider4, Provider<ActivityRouter> provider5, Provider<PartitionRouter> provider6) {
        this.coreProvider = provider;
        this.navStateProvider = provider2;
        this.fragmentProvider = provider3;
        this.dialogProvider = provider4;
        this.cacheProvider = provider5;
        this.stateProvider = provider6;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are resolved in constructor
     * order, and a provider that throws stops construction before the later ones are called.
     */
    public static ViewerRouterAdapter newInstance(Provider<SingleViewerToggles> provider, Provider<MainRouter> provider2, Provider<GalleryNavigator> provider3, Provider<GalleryNavigator> provider4, Provider<ActivityRouter> provider5, Provider<PartitionRouter> provider6) {
        return new ViewerRouterAdapter(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get());
    }

    public static MainRouterFactory create(Provider<SingleViewerToggles> provider, Provider<MainRouter> provider2, Provider<GalleryNavigator> provider3, Provider<GalleryNavigator> provider4, Provider<ActivityRouter> provider5, Provider<PartitionRouter> provider6) {
        return new MainRouterFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public ViewerRouterAdapter createRouter() {
        return newInstance(this.coreProvider, this.navStateProvider, this.fragmentProvider, this.dialogProvider, this.cacheProvider, this.stateProvider);
    }

    /**
     * Every call builds a new ViewerRouterAdapter; nothing is memoised in this factory.
     */
    @Override
    public Object get() {
        return createRouter();
    }
}
