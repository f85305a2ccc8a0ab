package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.viewer.util.ViewerUtil;

/**
 * Converts the AMViewerUtil from the stored provider into the ViewerUtil type via
 * ViewerUtilModule.
 */
public final class ViewerUtilFactory implements Factory {

    private final Provider<ru.yandex.blackwolf.viewer.util.AMViewerUtil> provider;

    public ViewerUtilFactory(Provider<ru.yandex.blackwolf.viewer.util.AMViewerUtil> provider) {

        this.provider = provider;

    }

    public ViewerUtil provideViewerUtilInstance() {
        return provideViewerUtil(this.provider);
    }

    @Override
    public Object get() {
        return provideViewerUtilInstance();
    }

    /**
     * The concrete util is resolved on each call; no caching happens in this factory.
     */
    public static ViewerUtil provideViewerUtil(

            Provider<ru.yandex.blackwolf.viewer.util.AMViewerUtil> provider) {

        return provideViewerUtilChecked(provider.get());
    }

    public static ViewerUtil provideViewerUtilChecked(

            ru.yandex.blackwolf.viewer.util.AMViewerUtil provider) {

        // ViewerUtilModule, not LiteAccountFactory, supplies this binding; a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(ViewerUtilModule.provideViewerUtil(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static ViewerUtilFactory create(

            Provider<ru.yandex.blackwolf.viewer.util.AMViewerUtil> provider) {

        return new ViewerUtilFactory(provider);

    }

}
