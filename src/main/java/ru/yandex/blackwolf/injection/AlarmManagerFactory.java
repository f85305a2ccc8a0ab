/*
 * Supplies an AlarmManager to the injection graph by reading a Context from the stored provider on
 * each get() and passing it to AppModule.provideAlarmManager. Nothing here caches the result, so
 * every get() repeats the lookup.
 */
package ru.yandex.blackwolf.injection;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmManagerFactory
        implements Factory<AlarmManager> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    public AlarmManagerFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public AlarmManager getAlarmManager() {
        return provideAlarmManagerFromProvider(appModule, contextProvider);
    }

    /**
     * AppModule casts getSystemService(ALARM_SERVICE); if that yields null, checkNotNull throws
     * NullPointerException with this message instead of returning it.
     */
    public static AlarmManager provideAlarmManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideAlarmManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AlarmManager provideAlarmManagerFromProvider(AppModule instance, Provider<Context> context) {
        return provideAlarmManager(instance, context.get());
    }

    public static AlarmManagerFactory create(AppModule module, Provider<Context> context) {
        return new AlarmManagerFactory(module, context);
    }

    @Override
    public AlarmManager get() {
        return getAlarmManager();
    }
}
