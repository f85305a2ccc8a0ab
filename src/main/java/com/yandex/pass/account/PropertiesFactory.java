/*
 * Builds LoginProperties for a login screen and trims options the calling package may not use.
 * fromIntent picks the first source that applies: the system add-account action, a full
 * LoginProperties bundle, ConfigData extras, and finally defaultBuilder. applyRestrictions runs
 * two filters in turn. Each leaves the properties unchanged unless its option is on and the
 * package is not in its allowed list; in that case it throws for debuggable builds and turns the
 * option off for other builds.
 */
package com.yandex.pass.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yandex.auth.ConfigData;
import com.yandex.pass.app.util.AppIconUtils;

import java.util.Arrays;
import java.util.List;

public class PropertiesFactory {

    /**
     * Shared instance returned for the system add-account action: production environment, addition
     * only, and a fixed source tag. It differs from defaultBuilder, which excludes social accounts
     * instead.
     */
    public static final LoginProperties defaultProperties =
            new LoginProperties.PropertiesBuilder().setFilter(new FilterConfig.Builder()
                    .setPrimaryEnvironment(Environment.PRODUCTION)
                    .build())
                    .requireAdditionOnly().setSource("passport/settings").build();

    /**
     * Packages allowed to keep the filter's include option on; any other package loses it in the
     * filter restriction below.
     */
    public static final List<String> sberbankAllowedPackages =
            Arrays.asList(
                    "ru.yandex.auth.client",
                    "ru.beru.android",
                    "ru.beru.android.qa",
                    "ru.yandex.red.market",
                    "ru.yandex.red.market.inhouse"
            );

    /**
     * Packages allowed to keep the prefer-phonish visual option; matching is exact on the package
     * name.
     */
    public static final List<String> phonishAllowedPackages =
            Arrays.asList(
                    "ru.yandex.auth.client",
                    "com.yandex.taxi"
            );

    public static LoginProperties fromIntent(@NonNull Intent intent,
                                             @NonNull AccountProperties accountProperties) {
        final String action = intent.getAction();
        //если пришли из системных настроек
        if (TextUtils.equals(action, "com.yandex.pass.ACTION_SYSTEM_ADD_ACCOUNT")) {
            // The app hands in no login properties of its own for this, so the shared
            // defaultProperties (production, addition only) are used.
            return defaultProperties;
        }

        final Bundle extras = intent.getExtras();

        // если пришло с собранными LoginProperties
        if (extras != null && LoginProperties.Bundles.containsIn(extras)) {
            // A full LoginProperties bundle takes priority over ConfigData in the same extras.
            return LoginProperties.Bundles.fromBundle(extras);
        }

        //если пришло через ConfigData
        final ConfigData configData = ConfigData.from(extras);
        if (configData != null) {
            // The boolean is true for the add-account and relogin actions, and the authAccount
            // extra is passed along even when it is null.
            return configData.toLoginProperties(
                    TextUtils.equals(action, "com.yandex.intent.ADD_ACCOUNT")
                            || TextUtils.equals(action, "com.yandex.auth.intent.RELOGIN"),
                    intent.getStringExtra("authAccount"));
        }

        //если пришло каким-то иным путем и параметры не заданы
        return defaultBuilder().build();
    }

    @NonNull
    public static LoginProperties applyRestrictions(@NonNull Context context, @NonNull LoginProperties properties) {
        // The two filters are independent. When both options are on in a debuggable app that is
        // not allowed, the first filter throws before the second runs.
        properties = excludeSberbank(context, properties);
        properties = disablePhonishAuth(context, properties);
        return properties;
    }

    @NonNull
    public static LoginProperties disablePhonishAuth(@NonNull Context context, @NonNull LoginProperties properties) {
        final VisualProperties visualProperties = properties.getVisualProperties();
        // Nothing changes when the option is off, whatever the package.
        if (!visualProperties.isPreferPhonishAuth()) {
            return properties;
        }

        final String packageName = context.getPackageName();
        if (phonishAllowedPackages.contains(packageName)) {
            return properties;
        }

        // Debuggable builds throw; release builds fall through and get rebuilt properties with the
        // option off.
        if (AppIconUtils.isDebuggable(context)) {
            throw new IllegalArgumentException("PassportVisualProperties.isPreferPhonishAuth not allowed for package name " + packageName);
        }

        // Returns new LoginProperties built from the given ones, with only the visual properties
        // replaced.
        final VisualProperties updated = new VisualProperties.Builder(visualProperties)
                .setPreferPhonishAuth(false)
                .build();
        return new LoginProperties.PropertiesBuilder(properties)
                .setVisualProperties(updated)
                .build();
    }


    // disable sberbank integration for other apps
    @NonNull
    public static LoginProperties excludeSberbank(@NonNull Context context, @NonNull LoginProperties properties) {
        // Follows the same steps as disablePhonishAuth. The properties are unchanged when the
        // option is off or the package is allowed, a debuggable build throws, and otherwise the
        // option is removed from a rebuilt filter.
        final FilterConfig filter = properties.getFilter();
        if (!filter.getIncludeSberbank()) {
            return properties;
        }

        final String packageName = context.getPackageName();
        if (sberbankAllowedPackages.contains(packageName)) {
            return properties;
        }

        if (AppIconUtils.isDebuggable(context)) {
            throw new IllegalArgumentException("PassportFilter.includeSberbank not allowed for package name " + packageName);
        }

        final FilterConfig updated = new FilterConfig.Builder(filter)
                .excludeSberbank()
                .build();
        return new LoginProperties.PropertiesBuilder(properties)
                .setFilter(updated)
                .build();
    }

    @NonNull
    public static LoginProperties.PropertiesBuilder defaultBuilder() {
        // Fallback when the intent carries no properties: production environment with social
        // accounts excluded. A new builder is returned on each call, so callers can change it
        // before building.
        return new LoginProperties.PropertiesBuilder().setFilter(new FilterConfig.Builder()
                .setPrimaryEnvironment(Environment.PRODUCTION)
                .excludeSocial()
                .build());
    }
}
