/*
 * Factory that builds an AttachmentsPresenter from a DiskDatabase provider. get() and
 * createInstance both reach newInstance, which calls the provider's get() each time, so every call
 * creates a fresh presenter.
 */
package ru.yandex.blackwolf.feedback.form;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class FeedbackStateFactory implements Factory {
    private final Provider<DiskDatabase> diskDatabaseProvider;

    public FeedbackStateFactory(Provider<DiskDatabase> provider) {
        this.diskDatabaseProvider = provider;
    }

    /**
     * Resolves the database when called, not when the factory is created.
     */
    public static AttachmentsPresenter newInstance(
            Provider<DiskDatabase> provider) {
        return new AttachmentsPresenter(provider.get());
    }

    public static FeedbackStateFactory create(Provider<DiskDatabase> provider) {
        return new FeedbackStateFactory(provider);
    }

    public AttachmentsPresenter createInstance() {
        return newInstance(this.diskDatabaseProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
