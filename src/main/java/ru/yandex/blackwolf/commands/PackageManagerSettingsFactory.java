/*
 * Dagger factory that builds a CaptureReleaseAroundVersionCommand from a PackageManager and a
 * SettingsManager. Each get call goes through provide to the static
 * newCaptureReleaseAroundVersionCommand, which pulls a value from both providers, so every call
 * yields a new command object. The static create method is a constructor shortcut.
 */
package ru.yandex.blackwolf.commands;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;

public final class PackageManagerSettingsFactory implements Factory {
    private final Provider<PackageManager> packageManagerProvider;
    private final Provider<SettingsManager> settingsProvider;

    public PackageManagerSettingsFactory(Provider<PackageManager> packageManager, Provider<SettingsManager> settings) {
        this.packageManagerProvider = packageManager;
        this.settingsProvider = settings;
    }

    public static PackageManagerSettingsFactory create(Provider<PackageManager> packageManager, Provider<SettingsManager> settings) {
        return new PackageManagerSettingsFactory(packageManager, settings);
    }

    /**
     * Calls get on both providers at build time, so the command receives the values rather than
     * the providers.
     */
    public static CaptureReleaseAroundVersionCommand newCaptureReleaseAroundVersionCommand(Provider<PackageManager> packageManager, Provider<SettingsManager> settings) {
        return new CaptureReleaseAroundVersionCommand(packageManager.get(), settings.get());
    }

    public CaptureReleaseAroundVersionCommand provide() {
        return newCaptureReleaseAroundVersionCommand(this.packageManagerProvider, this.settingsProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
