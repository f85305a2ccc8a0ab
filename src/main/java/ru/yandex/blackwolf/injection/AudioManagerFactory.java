/*
 * Makes an AudioManager available for injection. get() asks the stored Context provider for a
 * Context, calls AppModule.provideAudioManager with it, and returns the result only if it is
 * non-null. Each get() repeats that chain, and no instance is kept.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.media.AudioManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioManagerFactory
        implements Factory<AudioManager> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    public AudioManagerFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public AudioManager getAudioManager() {
        return provideAudioManagerFromProvider(appModule, contextProvider);
    }

    /**
     * A null from the module, such as when getSystemService(AUDIO_SERVICE) returns null, surfaces
     * here as NullPointerException with the message below.
     */
    public static AudioManager provideAudioManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideAudioManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AudioManager provideAudioManagerFromProvider(AppModule instance, Provider<Context> context) {
        return provideAudioManager(instance, context.get());
    }

    public static AudioManagerFactory create(AppModule module, Provider<Context> context) {
        return new AudioManagerFactory(module, context);
    }

    @Override
    public AudioManager get() {
        return getAudioManager();
    }
}
