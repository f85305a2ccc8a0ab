package com.yandex.pass.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.yandex.pass.account.AuthResult;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.PassportInitializer;
import com.yandex.pass.api.impl.PassportApiImpl;
import com.yandex.pass.internal.provider.InternalProvider;

/**
 * The entry point a host app uses: environments, builders of the properties it hands in, start-up
 * of the library and the API object.
 */
public final class Passport {

    public static final PassportEnvironment PASSPORT_ENVIRONMENT_PRODUCTION = Environment.PRODUCTION;
    public static final PassportEnvironment PASSPORT_ENVIRONMENT_TESTING = Environment.TESTING;

    private Passport() {
    }

    /**
     * Whether this code runs in the library's own ":passport" process.
     */
    public static boolean isInPassportProcess() {
        return InternalProvider.isInPassportProcess;
    }

    /**
     * Must run before anything else of the library is used: in the passport process it sets the
     * library up from the app's properties (PassportInitializer).
     */
    public static void initializePassport(@NonNull Context context, @NonNull PassportProperties properties) {
        PassportInitializer.initialize(context, properties);
    }

    /**
     * The API asks the library's provider for accounts and tokens; its login intent opens
     * RouterActivity.
     */
    @NonNull
    public static PassportApi createPassportApi(@NonNull Context context) {
        return new PassportApiImpl(context, PassportApiImpl.getReporter(context));
    }

    /**
     * The id and secret stay in the encrypted form the app hands in.
     */
    @NonNull
    public static PassportCredentials createPassportCredentials(@NonNull final String encryptedId,
                                                                @NonNull final String encryptedSecret) {
        return new PassportCredentials() {
            @NonNull
            @Override
            public String getEncryptedId() {
                return encryptedId;
            }

            @NonNull
            @Override
            public String getEncryptedSecret() {
                return encryptedSecret;
            }
        };
    }

    @NonNull
    public static PassportProperties.Builder createPassportPropertiesBuilder() {
        return new PassportProperties.Builder();
    }

    @NonNull
    public static FilterConfig.Builder createPassportFilterBuilder() {
        return new FilterConfig.Builder();
    }

    @NonNull
    public static PassportLoginProperties.Builder createPassportLoginPropertiesBuilder() {
        return new LoginProperties.Builder();
    }

    @NonNull
    public static PassportAutoLoginProperties.Builder createPassportAutoLoginPropertiesBuilder() {
        return new CommandExecutor.Builder();
    }

    /**
     * The result of the sign-in screen the app started with createLoginIntent.
     */
    @NonNull
    public static PassportLoginResult createPassportLoginResult(@NonNull Intent data) {
        return AuthResult.FACTORY.fromIntent(data);
    }
}
